/*
 * Loads one JY interstitial when run. A fresh AdSlot is stored in the owner's jyMap under the code
 * id and filled with the bidding flag, discount rate, priority as bid floor, callback, request id
 * and context. A 3000 ms timeout message is queued on the slot's handler and the request is
 * reported. The ad native is then created from AdSdk and kept on the slot, and it requests an
 * interstitial with JyInterstitialListener taking the result. Any Context is accepted.
 */
package cj.mobile.loader;

import android.os.Message;

import cj.mobile.CJInterstitial;
import cj.mobile.ad.AdSlot;
import cj.mobile.ad.JyInterstitialListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import cn.jy.ad.sdk.jyapi.AdSdk;
import cn.jy.ad.sdk.model.AdCode;

/**
 * Runnable that loads a JY interstitial ad into a fresh slot of the owner's jyMap.
 */
public class InterstitialJyLoader implements Runnable {
    public final CJInterstitial owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public InterstitialJyLoader(CJInterstitial owner, String adId, boolean bidding, int priority, AdCallback callback) {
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
        slot.adType = "interstitial";
        // Example: with bidding on the label is "interstitial-load-bidding", otherwise
        // "interstitial-load".
        DebugLog.logLoad("jy-", adId, slot.adType + (bidding ? "-load-bidding" : "-load"));
        Message message = new Message();
        message.obj = adId;
        // Queued before the request, with adId in obj, so the timeout is pending even if the SDK
        // answers at once.
        slot.handler.sendMessageDelayed(message, 3000L);
        ReportClient.recordRequest("jy", adId, owner.requestId);
        // Kept on the slot so the ad native stays reachable after run returns.
        slot.adNative = AdSdk.getAdManager().createAdNative(owner.context);
        // No image size is set, unlike the banner and native requests.
        AdCode code = new AdCode.Builder().setCodeId(adId).build();
        // The context is not passed to this listener; the slot already holds it.
        slot.adNative.loadInterstitialAd(code, new JyInterstitialListener(slot, adId, owner.requestId, callback, owner.listener, owner.positionId));
    }
}
