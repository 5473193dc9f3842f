/*
 * Loads one JY banner when run. A fresh AdSlot is stored in the owner's jyMap under the code id
 * and filled with the bidding flag, discount rate, priority as bid floor, callback, request id and
 * context. The slot's handler then gets a 3000 ms timeout message and the request is reported.
 * Finally an ad native from AdSdk requests a banner sized to the owner's width and height, and
 * JyBannerListener takes the result. No Activity check is made; any Context is passed on.
 */
package cj.mobile.loader;

import android.os.Message;

import cj.mobile.CJBanner;
import cj.mobile.ad.AdSlot;
import cj.mobile.ad.JyBannerListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import cn.jy.ad.sdk.jyapi.AdSdk;
import cn.jy.ad.sdk.model.AdCode;

/**
 * Runnable that loads a JY banner ad into a fresh slot of the owner's jyMap.
 */
public class BannerJyLoader implements Runnable {
    public final CJBanner owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public BannerJyLoader(CJBanner owner, String adId, boolean bidding, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        AdSlot slot = new AdSlot();
        owner.jyMap.put(adId, slot);
        slot.bidding = bidding;
        slot.discountRate = owner.discountRate;
        // The priority becomes the slot's bid floor.
        slot.bidFloor = priority;
        slot.callback = callback;
        slot.requestId = owner.requestId;
        slot.context = owner.context;
        slot.adType = "banner";
        // Example: with bidding on the label is "banner-load-bidding", otherwise "banner-load".
        DebugLog.logLoad("jy-", adId, slot.adType + (bidding ? "-load-bidding" : "-load"));
        Message message = new Message();
        message.obj = adId;
        // Queued before the request, with adId in obj, so it is pending even if the SDK answers at
        // once.
        slot.handler.sendMessageDelayed(message, 3000L);
        ReportClient.recordRequest("jy", adId, owner.requestId);
        // Kept on the slot rather than in a local, so the ad native stays reachable after run
        // returns.
        slot.adNative = AdSdk.getAdManager().createAdNative(owner.context);
        AdCode code = new AdCode.Builder().setCodeId(adId).setImgAcceptedSize(owner.width, owner.height).build();
        slot.adNative.loadBannerAd(code, new JyBannerListener(slot, adId, owner.requestId, callback, owner.listener, owner.context, owner.positionId));
    }
}
