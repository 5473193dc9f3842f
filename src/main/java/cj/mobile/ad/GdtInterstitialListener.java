/*
 * Turns GDT unified interstitial callbacks into this SDK's load result and the caller's
 * interstitial events. onADReceive and onNoAD share a per-placement flag in holder.timeOutFlags,
 * so whichever runs first decides the result and the other returns at once. A received ad passes a
 * bidding floor check, has costPrice discounted, gets a download confirm listener and is reported
 * through callback.onSuccess. Opens and clicks are reported to the server with that discounted
 * price.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.download.DownloadConfirmHelper;
import cj.mobile.log.AdLogUtil;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * Listener for an interstitial ad; timeOutFlags keeps one receive or no-ad result per placement.
 */
public class GdtInterstitialListener implements UnifiedInterstitialADListener {
    public final GdtAdHolder holder;
    public final AdCallback callback;
    public final String placementId;
    public final String requestId;
    public final Activity activity;
    public final String scene;
    public final CJInterstitialListener fullListener;

    public GdtInterstitialListener(GdtAdHolder holder, String placementId, String requestId,
                                   AdCallback callback, Activity activity, String scene,
                                   CJInterstitialListener fullListener) {
        this.holder = holder;
        this.placementId = placementId;
        this.requestId = requestId;
        this.callback = callback;
        this.activity = activity;
        this.scene = scene;
        this.fullListener = fullListener;
    }

    @Override
    public void onADReceive() {
        // timeOutFlags must already hold an entry for placementId, because the stored Boolean is
        // unboxed here; true means a result was already given.
        if (holder.timeOutFlags.get(placementId)) {
            return;
        }
        holder.timeOutFlags.put(placementId, true);
        // A missing ad on the holder is treated as a load error, not as a success.
        if (holder.interstitialAd == null) {
            ReportClient.recordError("gdt", placementId, requestId, "ad=null");
            DebugLog.log(DebugLog.prefix("gdt-"), placementId, "-ad=null", holder.logTag);
            if (callback != null) {
                callback.onError("gdt", placementId);
            }
            return;
        }
        if (holder.biddingEnabled) {
            // A bid below the stored costPrice floor is rejected.
            if (holder.interstitialAd.getECPM() < holder.costPrice) {
                ReportClient.recordError("gdt", placementId, requestId, "bidding-eCpm<后台设定");
                AdLogUtil.log(holder.logTag, DebugLog.prefix("gdt-").append(placementId).append("-").append(holder.interstitialAd.getECPM()).append("-bidding-eCpm<后台设定").toString());
                if (callback != null) {
                    callback.onError("gdt", placementId);
                }
                return;
            }
            // An accepted bid replaces the floor, so the discount below applies to the bid price.
            holder.costPrice = holder.interstitialAd.getECPM();
        }
        double ecpm = holder.costPrice;
        // The discount is in hundredths of a percent: costPrice 800 with rate 250 gives
        // (int)(0.975 * 800) = 780.
        holder.costPrice = (int) ((10000 - holder.discountRate) / 10000.0 * ecpm);
        ReportClient.recordLoad("gdt", holder.costPrice, holder.discountRate, placementId, requestId);
        // The download confirm listener is attached before onSuccess, so it is set before the
        // caller learns the ad is ready.
        if (holder.interstitialAd != null) {
            holder.interstitialAd.setDownloadConfirmListener(DownloadConfirmHelper.confirmListener);
        }
        if (callback != null) {
            callback.onSuccess("gdt", placementId, holder.costPrice);
        }
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClicked() {
        ReportClient.reportClick(activity, scene, "gdt",
                placementId, holder.costPrice, holder.discountRate, holder.appUserId, requestId);
        if (fullListener != null) {
            fullListener.onClick();
        }
    }

    @Override
    public void onADLeftApplication() {
    }

    /**
     * The show report is sent on open; onADExposure does nothing.
     */
    @Override
    public void onADOpened() {
        ReportClient.reportShow(activity, scene, "gdt",
                placementId, holder.costPrice, holder.discountRate, holder.appUserId, requestId);
        if (fullListener != null) {
            fullListener.onShow();
        }
    }

    @Override
    public void onADClosed() {
        if (fullListener != null) {
            fullListener.onClose();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        if (holder.timeOutFlags.get(placementId)) {
            return;
        }
        holder.timeOutFlags.put(placementId, true);
        // Only the error code goes to the server; the message goes to the local log only.
        ReportClient.recordError("gdt", placementId, requestId, adError.getErrorCode());
        if (callback != null) {
            callback.onError("gdt", placementId);
        }
        AdLogUtil.log(holder.logTag, DebugLog.prefix("gdt").append(adError.getErrorCode()).append("---").append(adError.getErrorMsg()).toString());
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onRenderSuccess() {
    }

    @Override
    public void onRenderFail() {
    }
}
