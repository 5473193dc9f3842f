/*
 * Runs one interstitial load through the GDT SDK for a single ad slot id. It finds or creates the
 * GdtAdHolder stored under adId in the owner's gdtMap and copies the owner's ad option, discount
 * rate, request id and this runnable's priority onto it. It logs the load, then continues only
 * when the owner's context is an Activity. On that path it posts a delayed message keyed by adId,
 * records the request, and builds and loads a UnifiedInterstitialAD whose GdtInterstitialListener
 * carries the holder and the app listener. Any other context is reported through callback.onError.
 */
package cj.mobile.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import cj.mobile.CJInterstitial;
import cj.mobile.ad.GdtAdHolder;
import cj.mobile.ad.GdtInterstitialListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.Map;

public class InterstitialGdtLoader implements Runnable {
    public final CJInterstitial owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public InterstitialGdtLoader(CJInterstitial owner, String adId, boolean bidding, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The bidding flag is set only on creation. A reused holder keeps the flag it was created
        // with, and the log suffix follows the stored flag, not this runnable's.
        if (owner.gdtMap.get(adId) == null) {
            Map<String, GdtAdHolder> map = owner.gdtMap;
            GdtAdHolder created = new GdtAdHolder();
            created.biddingEnabled = bidding;
            map.put(adId, created);
        }
        GdtAdHolder holder = owner.gdtMap.get(adId);
        holder.adOption = owner.adOption;
        holder.discountRate = owner.discountRate;
        holder.costPrice = priority;
        Context context = owner.context;
        String requestId = owner.requestId;
        String positionId = owner.positionId;
        CJInterstitialListener listener = owner.listener;
        holder.loadListener = callback;
        holder.requestTag = requestId;
        holder.adType = 3;
        holder.logTag = "interstitial";
        String loadTag = DebugLog.appendAll(new StringBuilder(), holder.logTag, "-load");
        DebugLog.logLoad("gdt-", adId, holder.biddingEnabled ? DebugLog.concat(loadTag, "-bidding") : loadTag);
        // the GDT interstitial needs an Activity
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // The delayed message is built from the holder's timeOutFlags and keyed by adId. It is
            // posted only on the Activity path, so a non-Activity context queues no delayed
            // message.
            Message message = DebugLog.newMessage(false, holder.timeOutFlags, adId);
            message.obj = adId;
            holder.timeOutHandler.sendMessageDelayed(message, 3000L);
            ReportClient.recordRequest("gdt", adId, requestId);
            // loadAD is called right after construction, so the listener must already be attached
            // here for results to reach the holder.
            holder.interstitialAd = new UnifiedInterstitialAD(activity, adId, new GdtInterstitialListener(holder, adId, requestId, callback, activity, positionId, listener));
            holder.interstitialAd.loadAD();
        } else {
            // The failure path records and logs the error and calls onError with platform gdt and
            // adId, skipping the call when callback is null. No SDK object is created.
            ReportClient.recordError("gdt", adId, requestId, "context\u4e0d\u5c5e\u4e8eActivity");
            DebugLog.log("gdt-", adId, "-context\u4e0d\u5c5e\u4e8eActivity", holder.logTag);
            if (callback != null) {
                callback.onError("gdt", adId);
            }
        }
    }
}
