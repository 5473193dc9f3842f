/*
 * Loads one csj express banner for a single code id when run. A new CsjAdapter is stored in the
 * owner's csjMap under that id and given the priority as its starting ecpm, plus the owner's
 * discount, request id and callback. With an Activity context, a 3000 ms timeout message is queued
 * on the adapter's handler, the request is reported, and TTAdSdk is asked for a banner sized to
 * the owner's width and height, with TtBannerListener taking the result. With any other context,
 * nothing is requested: the error is reported and onError is called at once.
 */
package cj.mobile.loader;

import android.app.Activity;
import android.os.Message;

import cj.mobile.CJBanner;
import cj.mobile.ad.CsjAdapter;
import cj.mobile.ad.TtBannerListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Runnable that loads a csj banner for one code id through a new CsjAdapter kept per id; the
 * banner needs an Activity.
 */
public class BannerCsjLoader implements Runnable {
    public final CJBanner owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public BannerCsjLoader(CJBanner owner, String adId, boolean bidding, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        CsjAdapter adapter = new CsjAdapter();
        // Stored before the context check, so the adapter is in csjMap under adId even when the
        // load fails at once.
        owner.csjMap.put(adId, adapter);
        adapter.ecpm = priority;
        adapter.discount = owner.discountRate;
        adapter.posId = adId;
        adapter.requestId = owner.requestId;
        adapter.loadListener = callback;
        adapter.logTag = "banner";
        if (owner.context instanceof Activity) {
            Message message = DebugLog.newMessage(false, adapter.loadedFlags, adId);
            message.obj = adId;
            // Queued before the request is sent, so it is already pending however fast the SDK
            // answers; obj carries adId so the message names its code id.
            adapter.timeOutHandler.sendMessageDelayed(message, 3000L);
            ReportClient.recordRequest(adapter.platformName, adId, owner.requestId);
            AdSlot slot = new AdSlot.Builder().setCodeId(adId).setExpressViewAcceptedSize(owner.width, owner.height).build();
            // The cast relies on the instanceof check above; the listener also gets the owner's
            // position id and listener.
            TTAdSdk.getAdManager().createAdNative(owner.context).loadBannerExpressAd(slot,
                    new TtBannerListener(adapter, adId, owner.requestId, callback, (Activity) owner.context, owner.positionId, owner.listener));
        } else {
            // On this path no timeout is queued and no request is recorded, only the error.
            ReportClient.recordError(adapter.platformName, adId, owner.requestId, "context\u4e0d\u5c5e\u4e8eActivity");
            callback.onError(adapter.platformName, adId);
        }
    }
}
