/*
 * Loads one csj full-screen video when run and reports the outcome itself through an inline
 * TTAdNative.FullScreenVideoAdListener. A new CsjAdapter goes into the owner's csjMap, a 3000 ms
 * timeout message is queued on its handler, and the request is sent through the owner's Activity.
 * The adapter's loadedFlags entry for the code id lets only the first outcome through: the error
 * and load callbacks each return early if it is set, and set it otherwise. On load, the priority
 * is scaled by the discount into the reported ecpm, and show listeners are bound before onSuccess.
 */
package cj.mobile.loader;

import android.app.Activity;
import android.os.Message;

import cj.mobile.CJFullScreenVideo;
import cj.mobile.ad.CsjAdapter;
import cj.mobile.listener.CJFullListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Runnable that loads a csj full-screen video for one code id through a new CsjAdapter kept per
 * id; it needs an Activity.
 */
public class FullScreenVideoCsjLoader implements Runnable {
    public final CJFullScreenVideo owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public FullScreenVideoCsjLoader(CJFullScreenVideo owner, String adId, boolean bidding, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        final CsjAdapter adapter = new CsjAdapter();
        owner.csjMap.put(adId, adapter);
        adapter.ecpm = priority;
        adapter.discount = owner.discountRate;
        adapter.posId = adId;
        // Copied into finals so the anonymous listener can read them after run returns.
        final String positionId = owner.positionId;
        final String requestId = owner.requestId;
        final CJFullListener listener = owner.listener;
        adapter.requestId = requestId;
        adapter.loadListener = callback;
        adapter.logTag = "full";
        // Without an Activity the load fails at once: no timeout is queued and no request is sent.
        if (!(owner.context instanceof Activity)) {
            ReportClient.recordError(adapter.platformName, adId, requestId, "context\u4e0d\u5c5e\u4e8eActivity");
            callback.onError(adapter.platformName, adId);
            return;
        }
        final Activity activity = (Activity) owner.context;
        Message message = DebugLog.newMessage(false, adapter.loadedFlags, adId);
        message.obj = adId;
        adapter.timeOutHandler.sendMessageDelayed(message, 3000L);
        ReportClient.recordRequest(adapter.platformName, adId, requestId);
        AdSlot slot = new AdSlot.Builder().setCodeId(adId).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // A set flag means this load has already ended, so a late error is dropped.
                if (adapter.loadedFlags.get(adId)) {
                    return;
                }
                // Set before reporting, so any later callback for the same id returns early.
                adapter.loadedFlags.put(adId, true);
                ReportClient.recordError(adapter.platformName, adId, requestId, code);
                callback.onError(adapter.platformName, adId);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Same guard as onError: a load arriving after the load has ended is ignored.
                if (adapter.loadedFlags.get(adId)) {
                    return;
                }
                adapter.loadedFlags.put(adId, true);
                // Only the first successful ad is stored, since later loads stop at the guard.
                adapter.fullScreenSecondaryAd = ad;
                // The discount is in parts per 10000. With ecpm 500 and discount 1000 the factor
                // is 0.9 and ecpm becomes 450. The int cast drops fractions, so 333 becomes 299
                // (from 299.7).
                adapter.ecpm = (int) (adapter.ecpm * ((10000 - adapter.discount) / 10000.0));
                ReportClient.recordLoad(adapter.platformName, adapter.ecpm, adapter.discount, adId, requestId);
                // Bound before onSuccess, so the ad already has its show listener when the
                // callback learns of it.
                adapter.bindFullListener(activity, requestId, positionId, ad, listener);
                // onSuccess gets the discounted ecpm, the same value just recorded by
                // ReportClient.
                callback.onSuccess(adapter.platformName, adId, adapter.ecpm);
            }

            // Cache events are ignored; success is signalled on load, not on cache.
            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }
        });
    }
}
