/*
 * Forwards a csj interstitial's show and click to the reporter and the app's listener, and its
 * close to the listener only; video complete and skip are ignored.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.report.ReportClient;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Show, click and close of a csj interstitial, reported and passed to the app's listener.
 */
public class CsjInterstitialInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    /**
     * The prices, discount, platform name, position id and user id for the reports are read from
     * this holder each time an event fires.
     */
    public final CsjAdapter holder;
    public final Context context;
    public final String adId;
    public final String requestId;
    public final CJInterstitialListener listener;

    public CsjInterstitialInteractionListener(CsjAdapter holder, Context context, String adId, String requestId, CJInterstitialListener listener) {
        this.holder = holder;
        this.context = context;
        this.adId = adId;
        this.requestId = requestId;
        this.listener = listener;
    }

    @Override
    public void onAdShow() {
        // The listener may be null; the report is sent either way.
        ReportClient.reportShow(context, adId, holder.platformName, holder.posId, holder.ecpm, holder.discount, holder.appUserId, requestId);
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onAdVideoBarClick() {
        ReportClient.reportClick(context, adId, holder.platformName, holder.posId, holder.ecpm, holder.discount, holder.appUserId, requestId);
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void onAdClose() {
        // Close sends no report.
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onSkippedVideo() {
    }
}
