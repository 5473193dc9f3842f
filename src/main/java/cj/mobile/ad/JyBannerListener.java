/*
 * Handles the result of a Jy banner load for one AdSlot, and the slot's loaded flag lets only the
 * first load or error callback through. A non-null banner is first checked against the bid floor
 * in bidding mode. It then gets an interaction listener that forwards show, click and close to the
 * CJBannerListener and reports shows and clicks. Finally its price is recorded, discounted and
 * passed to the AdCallback. Both listener and callback may be null and are checked before each
 * use.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.listener.CJBannerListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import cn.jy.ad.sdk.jyapi.JyAdNative;
import cn.jy.ad.sdk.jyapi.JyBanner;

public class JyBannerListener implements JyAdNative.BannerAdLoadListener {
    public final AdSlot holder;
    public final String adId;
    public final String requestId;
    public final AdCallback callback;
    public final CJBannerListener listener;
    public final Context context;
    public final String placement;

    @Override
    public void onError(int i, String s) {
        if (holder.loaded) {
            return;
        }
        DebugLog.log(DebugLog.append(DebugLog.newBuilder("jy-"), adId, "-", i, "-"), s, holder.adType);
        // Setting the flag before reporting means a later onBannerAdLoad for the same slot is
        // ignored.
        holder.loaded = true;
        ReportClient.recordError("jy", adId, requestId, i);
        if (callback != null) {
            callback.onError("jy", adId);
        }
    }

    @Override
    public void onBannerAdLoad(JyBanner jyBanner) {
        if (holder.loaded) {
            return;
        }
        // The flag is set before the null check, so a null banner still ends the request instead
        // of leaving it open for a later callback.
        holder.loaded = true;
        if (jyBanner == null) {
            DebugLog.log(DebugLog.newBuilder("jy-"), adId, "---ad=null", holder.adType);
            ReportClient.recordError("jy", adId, requestId, "ad=null");
            if (callback != null) {
                callback.onError("jy", adId);
            }
            return;
        }
        holder.bannerAd = jyBanner;
        // In bidding mode holder.bidFloor holds the floor; a lower bid fails the load, otherwise the
        // bid becomes the price.
        if (holder.bidding) {
            int ecpm = holder.bannerAd.getEcpm();
            // Only a strictly lower bid fails. Example: with floor 500, a bid of 480 fails, while
            // a bid of 500 passes and becomes the price.
            if (ecpm < holder.bidFloor) {
                ReportClient.recordError("jy", adId, requestId, "bidding-eCpm<后台设定");
                DebugLog.log(DebugLog.newBuilder("jy-"), adId,
                        "-bidding-eCpm<后台设定", holder.adType);
                if (callback != null) {
                    callback.onError("jy", adId);
                }
                return;
            }
            holder.bidFloor = ecpm;
        }
        holder.bannerAd.setAdInteractionListener(new JyBanner.AdInteractionListener() {
            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onShow();
                }
                // holder.bidFloor is read when the show happens. By then it holds the discounted
                // price set at the end of onBannerAdLoad, not the raw bid.
                ReportClient.reportShow(context, placement, "jy", adId, holder.bidFloor, holder.discountRate, holder.appUserId, requestId);
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onClick();
                }
                ReportClient.reportClick(context, placement, "jy", adId, holder.bidFloor, holder.discountRate, holder.appUserId, requestId);
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        // Records the undiscounted price. The discount is applied only after this call, so the
        // recorded value and the value given to the callback differ.
        ReportClient.recordLoad("jy", holder.bidFloor, holder.discountRate, adId, requestId);
        // Apply the configured discount (in ten-thousandths) to the eCPM
        double ecpm = holder.bidFloor;
        double div = (10000 - holder.discountRate) / 10000.0;
        ecpm *= div;
        // Example: price 1000 with discountRate 300 gives 970.0, stored as 970. The int cast drops
        // any fraction.
        holder.bidFloor = (int) ecpm;
        if (callback != null) {
            callback.onSuccess("jy", adId, holder.bidFloor);
        }
    }

    public JyBannerListener(AdSlot holder, String adId, String requestId, AdCallback callback, CJBannerListener listener, Context context, String placement) {
        this.holder = holder;
        this.adId = adId;
        this.requestId = requestId;
        this.callback = callback;
        this.listener = listener;
        this.context = context;
        this.placement = placement;
    }
}
