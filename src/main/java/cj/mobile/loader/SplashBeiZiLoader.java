/*
 * Loads one BeiZi splash for a slot id into a fresh BeiZiAdapter, which replaces any earlier one
 * in owner.beiziMap. The adapter carries the bidding flag, priority as ecpm and the owner's
 * discount as rate. Unlike the handler-timed loaders, no timeout message is queued here. The load
 * asks for the owner's width and height, and BeiZiSplashListener receives the adapter, id, request
 * id, callback and the owner's context, position and listener.
 */
package cj.mobile.loader;

import cj.mobile.CJSplash;
import cj.mobile.ad.BeiZiAdapter;
import cj.mobile.ad.BeiZiSplashListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.beizi.fusion.SplashAd;

/**
 * Runnable that loads a BeiZi splash into a fresh adapter; showAd shows it in the container.
 */
public class SplashBeiZiLoader implements Runnable {
    public final CJSplash owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public SplashBeiZiLoader(CJSplash owner, String adId, boolean bidding, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        BeiZiAdapter state = new BeiZiAdapter();
        owner.beiziMap.put(adId, state);
        state.isBidding = bidding;
        state.ecpm = priority;
        state.rate = owner.discountRate;
        state.logTag = "splash";
        DebugLog.logLoad("as-", adId, "splash-load");
        ReportClient.recordRequest("as", adId, owner.requestId);
        // The SDK's own 3000 ms timeout answers through onAdFailedToLoad.
        state.splashAd = new SplashAd(owner.context, null, adId, new BeiZiSplashListener(state, adId, owner.requestId, callback, owner.context, owner.positionId, owner.listener), 3000L);
        state.splashAd.loadAd(owner.width, owner.height);
    }
}
