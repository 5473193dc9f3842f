/*
 * Fetches one GDT splash for a slot id without showing it. A fresh GdtAdHolder replaces any
 * earlier one in owner.gdtMap and holds the bidding flag, discount, priority as cost price,
 * callback and request id. adId -> false goes into the holder's timeOutFlags, and a message with
 * obj adId is queued on its handler for 3000 ms. The SplashAD also gets its own 3000 ms fetch
 * timeout. GdtSplashAdListener receives the holder and the owner's listener, context and position,
 * so fetch results land in the same holder.
 */
package cj.mobile.loader;

import android.os.Message;

import cj.mobile.CJSplash;
import cj.mobile.ad.GdtAdHolder;
import cj.mobile.ad.GdtSplashAdListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.qq.e.ads.splash.SplashAD;

/**
 * Runnable that fetches a GDT splash ad into a fresh holder; showAd puts it into the container.
 */
public class SplashGdtLoader implements Runnable {
    public final CJSplash owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public SplashGdtLoader(CJSplash owner, String adId, boolean bidding, int priority, AdCallback callback) {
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
        holder.costPrice = priority;
        holder.loadListener = callback;
        holder.requestTag = owner.requestId;
        holder.adType = 1;
        holder.logTag = "splash";
        DebugLog.logLoad("gdt-", adId, DebugLog.appendAll(new StringBuilder(), holder.logTag, "-load"));
        Message message = DebugLog.newMessage(false, holder.timeOutFlags, adId);
        message.obj = adId;
        holder.timeOutHandler.sendMessageDelayed(message, 3000L);
        ReportClient.recordRequest("gdt", adId, owner.requestId);
        holder.splashAd = new SplashAD(owner.context, adId, new GdtSplashAdListener(holder, owner.listener, adId, owner.requestId, callback, owner.context, owner.positionId), 3000);
        holder.splashAd.fetchAdOnly();
    }
}
