/*
 * Handles the load result and the show and click events of one GDT self-rendered native ad.
 * holder.timeOutFlags keeps a flag per slot id, and onADLoaded and onNoAD act only while it is
 * false, so a result after the timeout, or a second result, is dropped. On success the first ad is
 * stored and its price is checked and cut. This object then registers itself as the ad's event
 * listener, so show and click reports come only for accepted ads.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.listener.CJRenderNativeListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Load and event listener of a GDT self-rendered native ad; timeOutFlags keeps one result per slot.
 */
public class GdtNativeAdListener implements NativeADUnifiedListener, NativeADEventListener {
    public final GdtAdHolder holder;
    public final String adId;
    public final String requestId;
    public final AdCallback callback;
    public final Context context;
    public final String positionId;
    public final CJRenderNativeListener listener;

    public GdtNativeAdListener(GdtAdHolder holder, String adId, String requestId, AdCallback callback,
                               Context context, String positionId, CJRenderNativeListener listener) {
        this.holder = holder;
        this.adId = adId;
        this.requestId = requestId;
        this.callback = callback;
        this.context = context;
        this.positionId = positionId;
        this.listener = listener;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        if (holder.timeOutFlags.get(adId)) {
            return;
        }
        holder.timeOutFlags.put(adId, true);
        // A null or empty list counts as a failure.
        if (list == null || list.isEmpty()) {
            ReportClient.recordError("gdt", adId, requestId, "ad=null");
            DebugLog.log(DebugLog.builder("gdt-"), adId, "-ad=null", holder.logTag);
            callback.onError("gdt", adId);
            return;
        }
        holder.nativeAdData = list.get(0);
        // Both fields point to the same first ad; the rest of the list is dropped.
        holder.nativeAdDataSecondary = holder.nativeAdData;
        if (holder.biddingEnabled) {
            // Only when bidding: an eCPM below costPrice fails the slot, and otherwise it replaces
            // costPrice.
            if (holder.nativeAdData.getECPM() < holder.costPrice) {
                ReportClient.recordError("gdt", adId, requestId, "bidding-eCpm<后台设定");
                DebugLog.log(DebugLog.builder("gdt-"), adId, "-bidding-eCpm<后台设定", holder.logTag);
                callback.onError("gdt", adId);
                return;
            }
            holder.costPrice = holder.nativeAdData.getECPM();
        }
        // Example: costPrice 1200 with discountRate 500 becomes 0.95 * 1200 = 1140, which is
        // recorded and passed to the callback.
        holder.costPrice = (int) ((10000 - holder.discountRate) / 10000.0 * holder.costPrice);
        ReportClient.recordLoad("gdt", holder.costPrice, holder.discountRate, adId, requestId);
        holder.nativeAdData.setNativeAdEventListener(this);
        callback.onSuccess("gdt", adId, holder.costPrice);
    }

    @Override
    public void onNoAD(AdError adError) {
        if (holder.timeOutFlags.get(adId)) {
            return;
        }
        holder.timeOutFlags.put(adId, true);
        ReportClient.recordError("gdt", adId, requestId, adError.getErrorCode());
        DebugLog.log(DebugLog.builder("gdt-"), adId, "-" + adError.getErrorCode(), adError.getErrorMsg(), holder.logTag);
        callback.onError("gdt", adId);
    }

    @Override
    public void onADExposed() {
        // Reports the cut price that onADLoaded set.
        ReportClient.reportShow(context, positionId, "gdt", adId, holder.costPrice, holder.discountRate, holder.appUserId, requestId);
        listener.onShow();
    }

    @Override
    public void onADClicked() {
        ReportClient.reportClick(context, positionId, "gdt", adId, holder.costPrice, holder.discountRate, holder.appUserId, requestId);
        listener.onClick();
    }
}
