/*
 * Loads one GDT self-rendered native ad when run. A new GdtAdHolder is stored in the owner's
 * gdtMap under the code id. It gets the bidding flag, discount, priority as cost price, callback,
 * request id as its request tag, and the ad type and log tag. A 3000 ms timeout message built from
 * the holder's timeOutFlags is queued, and the request is reported. A NativeUnifiedAD is then
 * created with GdtNativeAdListener, kept on the holder, and asked for data.
 */
package cj.mobile.loader;

import android.os.Message;

import cj.mobile.CJRenderNative;
import cj.mobile.ad.GdtAdHolder;
import cj.mobile.ad.GdtNativeAdListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.qq.e.ads.nativ.NativeUnifiedAD;

/**
 * Runnable that loads one GDT self-rendered native ad into a fresh holder.
 */
public class RenderNativeGdtLoader implements Runnable {
    public final CJRenderNative owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public RenderNativeGdtLoader(CJRenderNative owner, String adId, boolean bidding, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        GdtAdHolder holder = new GdtAdHolder();
        owner.gdtMap.put(adId, holder);
        holder.biddingEnabled = bidding;
        holder.discountRate = owner.discountRate;
        // The priority becomes the holder's starting cost price.
        holder.costPrice = priority;
        holder.loadListener = callback;
        holder.requestTag = owner.requestId;
        holder.adType = 7;
        holder.logTag = "native";
        DebugLog.logLoad("gdt-", adId, DebugLog.appendAll(new StringBuilder(), holder.logTag, "-load"));
        Message message = DebugLog.newMessage(false, holder.timeOutFlags, adId);
        message.obj = adId;
        // Queued before the request, with adId in obj, so the timeout is pending before any
        // result.
        holder.timeOutHandler.sendMessageDelayed(message, 3000L);
        ReportClient.recordRequest("gdt", adId, owner.requestId);
        // Kept on the holder so the ad object stays reachable after run returns.
        holder.nativeUnifiedAd = new NativeUnifiedAD(owner.context, adId, new GdtNativeAdListener(holder, adId, owner.requestId, callback, owner.context, owner.positionId, owner.listener));
        // The argument 1 asks for a single ad.
        holder.nativeUnifiedAd.loadData(1);
    }
}
