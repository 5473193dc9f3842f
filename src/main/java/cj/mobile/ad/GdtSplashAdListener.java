/*
 * Receives splash-ad events from the GDT SDK for a GdtAdHolder and reports one load outcome per
 * position to the AdCallback. onADLoaded and onNoAD share the holder's timeOutFlags entry for
 * posId: each checks it, returns if it is set, and otherwise sets it. A loaded ad is checked
 * against costPrice and priced into it, then discounted and reported. Presentation, click and
 * dismissal events are then reported with that price and forwarded to the CJSplashListener.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.listener.CJSplashListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.download.DownloadConfirmHelper;
import cj.mobile.log.AdLogUtil;
import cj.mobile.util.DebugLog;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GdtSplashAdListener implements SplashADListener {
    /**
     * Shared holder: the costPrice set here is reused, along with discountRate and appUserId, by
     * the show and click reports.
     */
    public final GdtAdHolder splashLoader;
    public final CJSplashListener listener;
    public final String posId;
    public final String requestId;
    public final AdCallback callback;
    public final Context context;
    public final String adKey;

    public GdtSplashAdListener(GdtAdHolder splashLoader, CJSplashListener listener, String posId, String requestId, AdCallback callback, Context context, String adKey) {
        this.splashLoader = splashLoader;
        this.listener = listener;
        this.posId = posId;
        this.requestId = requestId;
        this.callback = callback;
        this.context = context;
        this.adKey = adKey;
    }

    /**
     * Exposure and countdown ticks produce no report; the show is reported from onADPresent
     * instead.
     */
    @Override
    public void onADExposure() {
    }

    @Override
    public void onADTick(long time) {
    }

    @Override
    public void onADClicked() {
        ReportClient.reportClick(
                context,
                adKey,
                "",
                posId,
                splashLoader.costPrice,
                splashLoader.discountRate,
                splashLoader.appUserId,
                requestId
        );
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        // A true flag for this position stops the handler, so a load result arriving after the
        // flag is set is ignored.
        if (splashLoader.timeOutFlags.get(posId)) {
            return;
        }
        splashLoader.timeOutFlags.put(posId, true);

        // The load event alone is not enough: the holder must also hold the splash ad object, or
        // an error is reported instead.
        if (splashLoader.splashAd == null) {
            ReportClient.recordError(
                    "",
                    posId,
                    requestId,
                    ""
            );
            DebugLog.appendPosAndLog(DebugLog.newBuilder(""), posId, "", splashLoader.logTag);
            if (callback != null) {
                callback.onError("", posId);
            }
            return;
        }
        // With bidding on, an eCPM below the current costPrice rejects the ad. Otherwise the eCPM
        // replaces costPrice, so a floor of 300 and an eCPM of 450 gives 450 before the discount.
        if (splashLoader.biddingEnabled) {
            if (splashLoader.splashAd.getECPM() < splashLoader.costPrice) {
                ReportClient.recordError(
                        "",
                        posId,
                        requestId,
                        ""
                );
                AdLogUtil.logError(
                        splashLoader.logTag,
                        DebugLog.newBuilder(
                                ""
                        ).append(posId).append("").append(splashLoader.splashAd.getECPM()).append("").toString());
                if (callback != null) {
                    callback.onError("", posId);
                }
                return;
            }
            splashLoader.costPrice = splashLoader.splashAd.getECPM();
        }

        // scale the price by (10000 - discountRate) / 10000
        splashLoader.costPrice = (int) (splashLoader.costPrice * ((10000 - splashLoader.discountRate) / 10000.0));

        ReportClient.recordLoad(
                "",
                splashLoader.costPrice,
                splashLoader.discountRate,
                posId,
                requestId
        );
        // Download-type ads get the shared confirmation listener before success is reported.
        splashLoader.splashAd.setDownloadConfirmListener(DownloadConfirmHelper.confirmListener);
        if (callback != null) {
            callback.onSuccess("", posId, splashLoader.costPrice);
        }
    }

    @Override
    public void onADPresent() {
        ReportClient.reportShow(
                context,
                adKey,
                "",
                posId,
                splashLoader.costPrice,
                splashLoader.discountRate,
                splashLoader.appUserId,
                requestId
        );
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onADDismissed() {
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // This is the same guard as in onADLoaded, so a failure that arrives after a success for
        // this position, or the reverse, is dropped.
        if (splashLoader.timeOutFlags.get(posId)) {
            return;
        }
        splashLoader.timeOutFlags.put(posId, true);

        ReportClient.recordError(
                "",
                posId,
                requestId,
                adError.getErrorCode()
        );
        AdLogUtil.logError(
                splashLoader.logTag,
                DebugLog.newBuilder(
                        ""
                ).append(posId).append("").append(adError.getErrorCode()).append("").append(adError.getErrorMsg()).toString());
        if (callback != null) {
            callback.onError("", posId);
        }
    }
}
