/*
 * Loads one csj interstitial when run, using TTAdSdk's full-screen video request. A new CsjAdapter
 * is stored in the owner's csjMap under the code id. It is given the priority as starting ecpm,
 * plus the discount, request id and callback. A 3000 ms timeout message is then queued on its
 * handler and the request is reported. CsjInterstitialListener receives the result, along with the
 * owner's context, position id and listener. There is no Activity check; the owner's context goes
 * straight to createAdNative.
 */
package cj.mobile.loader;

import android.os.Message;

import cj.mobile.CJInterstitial;
import cj.mobile.ad.CsjAdapter;
import cj.mobile.ad.CsjInterstitialListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Runnable that loads a csj interstitial (a full-screen video) for one code id through a new
 * CsjAdapter kept per id.
 */
public class InterstitialCsjLoader implements Runnable {
    public final CJInterstitial owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public InterstitialCsjLoader(CJInterstitial owner, String adId, boolean bidding, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        CsjAdapter adapter = new CsjAdapter();
        // Stored before the request so the adapter can be found by code id while the load is
        // pending.
        owner.csjMap.put(adId, adapter);
        adapter.ecpm = priority;
        adapter.discount = owner.discountRate;
        adapter.posId = adId;
        adapter.requestId = owner.requestId;
        adapter.loadListener = callback;
        adapter.logTag = "interstitial";
        Message message = DebugLog.newMessage(false, adapter.loadedFlags, adId);
        message.obj = adId;
        // The message is built from the same loadedFlags map the adapter carries into the
        // listener, keyed by adId, and fires after 3000 ms.
        adapter.timeOutHandler.sendMessageDelayed(message, 3000L);
        ReportClient.recordRequest(adapter.platformName, adId, owner.requestId);
        // No express size is set, unlike the banner request.
        AdSlot slot = new AdSlot.Builder().setCodeId(adId).build();
        TTAdSdk.getAdManager().createAdNative(owner.context).loadFullScreenVideoAd(slot,
                new CsjInterstitialListener(adapter, adId, callback, owner.requestId, owner.context, owner.positionId, owner.listener));
    }
}
