/*
 * Runs one splash load through the JY SDK for a single code id. It always puts a new AdSlot under
 * adId in the owner's jyMap and copies the discount rate, priority, request id and context onto
 * it. It posts a delayed message keyed by adId, records the request, creates an ad-native object
 * from the context, and loads a splash sized to the owner's width and height. The JySplashListener
 * carries the slot and the app listener.
 */
package cj.mobile.loader;

import android.content.Context;
import android.os.Message;

import cj.mobile.CJSplash;
import cj.mobile.ad.AdSlot;
import cj.mobile.ad.JySplashListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import cn.jy.ad.sdk.jyapi.AdSdk;
import cn.jy.ad.sdk.model.AdCode;

import java.util.Map;

public class SplashJyLoader implements Runnable {
    public final CJSplash owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public SplashJyLoader(CJSplash owner, String adId, boolean bidding, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Any earlier slot for adId is replaced, so the bidding flag always comes from this
        // runnable.
        Map<String, AdSlot> map = owner.jyMap;
        AdSlot created = new AdSlot();
        created.bidding = bidding;
        map.put(adId, created);
        AdSlot slot = owner.jyMap.get(adId);
        slot.discountRate = owner.discountRate;
        slot.bidFloor = priority;
        Context context = owner.context;
        String positionId = owner.positionId;
        String requestId = owner.requestId;
        // The owner's width and height are read at run time and passed as the accepted image size
        // of the splash request.
        int width = owner.width;
        int height = owner.height;
        CJSplashListener listener = owner.listener;
        slot.callback = callback;
        slot.requestId = requestId;
        slot.context = context;
        slot.adType = "splash";
        String loadTag = DebugLog.appendAll(new StringBuilder(), slot.adType, "-load");
        // loaded holds the result of DebugLog.loadTag with false as its last argument; the log tag
        // reads splash-load, plus -bidding when bidding is set.
        slot.loaded = DebugLog.loadTag("jy-", adId, slot.bidding ? DebugLog.concat(loadTag, "-bidding") : loadTag, false);
        Message message = new Message();
        message.obj = adId;
        slot.handler.sendMessageDelayed(message, 3000L);
        ReportClient.recordRequest("jy", adId, requestId);
        // The ad-native object is kept on the slot, so it stays reachable after run() returns.
        slot.adNative = AdSdk.getAdManager().createAdNative(context);
        AdCode code = new AdCode.Builder().setCodeId(adId).setImgAcceptedSize(width, height).build();
        slot.adNative.loadSplashAd(code, new JySplashListener(slot, adId, requestId, callback, listener, context, positionId));
    }
}
