/*
 * Runs one splash load through the AnyThink SDK for a single placement id. It always puts a new
 * AdPlatform under adId in the owner's anythinkMap and copies the discount rate and priority onto
 * it. It then posts a delayed message keyed by adId, records the request, and builds and loads an
 * ATSplashAd whose AnythinkSplashListener carries the platform entry and the app listener.
 */
package cj.mobile.loader;

import android.content.Context;
import android.os.Message;

import cj.mobile.CJSplash;
import cj.mobile.ad.AdPlatform;
import cj.mobile.ad.AnythinkSplashListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.anythink.splashad.api.ATSplashAd;

import java.util.Map;

public class SplashAnythinkLoader implements Runnable {
    public final CJSplash owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public SplashAnythinkLoader(CJSplash owner, String adId, boolean bidding, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Any earlier entry for adId is replaced, so the bidding flag is always this runnable's.
        Map<String, AdPlatform> map = owner.anythinkMap;
        AdPlatform created = new AdPlatform();
        created.bidding = bidding;
        map.put(adId, created);
        AdPlatform platform = owner.anythinkMap.get(adId);
        platform.discountRate = owner.discountRate;
        platform.bidFloor = priority;
        Context context = owner.context;
        String positionId = owner.positionId;
        String requestId = owner.requestId;
        CJSplashListener listener = owner.listener;
        platform.callback = callback;
        platform.requestId = requestId;
        platform.adType = "splash";
        String loadTag = DebugLog.appendAll(new StringBuilder(), platform.adType, "-load");
        // loadFinished holds the result of DebugLog.loadTag with false as its last argument; the
        // tag gains -bidding when bidding is set.
        platform.loadFinished = DebugLog.loadTag("tk-", adId, platform.bidding ? DebugLog.concat(loadTag, "-bidding") : loadTag, false);
        Message message = new Message();
        message.obj = adId;
        platform.handler.sendMessageDelayed(message, 3000L);
        ReportClient.recordRequest("tk", adId, requestId);
        // The trailing 3000 passed to ATSplashAd matches the 3000 ms delay of the handler message
        // posted above.
        platform.splashAd = new ATSplashAd(context, adId, new AnythinkSplashListener(platform, adId, requestId, callback, listener, context, positionId), 3000);
        platform.splashAd.loadAd();
    }
}
