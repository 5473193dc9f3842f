/*
 * Handles a Kuaishou splash load. An error or a loaded ad is accepted once per adId. A loaded ad
 * is checked against the bid floor in the shared KsAdapter, priced from it, stored with its view,
 * and reported through ReportClient and AdCallback. The view's interaction events then drive show
 * and click reports and the optional CJSplashListener.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.listener.CJSplashListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;

/**
 * Bridges a Kuaishou splash load to the CJ callbacks; loadStates keyed by adId lets only the first
 * outcome through for each ad id.
 */
public class KsSplashLoadListener implements KsLoadManager.SplashScreenAdListener {

    /**
     * Shared adapter state: loadStates, the bidding flag, bidFloor (first the floor, then the
     * price), discountRate, the splash ad and view, the app user id and the ad type.
     */
    public final KsAdapter state;
    public final String adId;
    public final String source;
    public final CJSplashListener listener;
    public final AdCallback callback;
    public final Context context;
    public final String positionId;


    public KsSplashLoadListener(KsAdapter state, String adId, String source, AdCallback callback, Context context, String positionId, CJSplashListener listener) {
        this.state = state;
        this.adId = adId;
        this.source = source;
        this.callback = callback;
        this.context = context;
        this.positionId = positionId;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String msg) {
        // adId must already be in loadStates, because a missing entry unboxes null and throws
        // NullPointerException.
        if (state.loadStates.get(adId)) return;
        state.loadStates.put(adId, true);
        ReportClient.recordError("ks", adId, source, code);
        DebugLog.log(DebugLog.append(DebugLog.builder("ks-"), adId, "-", code, "---"), msg, state.adType);
        if (callback != null) callback.onError("ks", adId);
    }

    @Override
    public void onRequestResult(int adNumber) {
    }

    @Override
    public void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd) {
        if (state.loadStates.get(adId)) return;
        state.loadStates.put(adId, true);
        // When bidding, a bid under bidFloor fails the load; otherwise the bid replaces the floor
        // as the price.
        if (state.bidding) {
            if (splashScreenAd.getECPM() < state.bidFloor) {
                ReportClient.recordError("ks", adId, source, "bidding-eCpm<后台设定");
                DebugLog.log(DebugLog.builder("ks-"), adId, "-bidding-eCpm<后台设定", state.adType);
                if (callback != null) callback.onError("ks", adId);
                return;
            }
            state.bidFloor = splashScreenAd.getECPM();
        }
        state.splashScreenAd = splashScreenAd;
        // The discount is in 1/10000 units and is applied before recordLoad, so a bid of 1000 with
        // discountRate 1500 gives 850.
        state.bidFloor = (int) (state.bidFloor * ((10000 - state.discountRate) / 10000.0));
        ReportClient.recordLoad("ks", state.bidFloor, state.discountRate, adId, source);

        // The view is built before onSuccess, so state.splashView is already set when the callback
        // runs. Show and click reports use the discounted bidFloor.
        state.splashView = splashScreenAd.getView(context, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                ReportClient.reportClick(context, positionId, "ks", adId, state.bidFloor, state.discountRate, state.appUserId, source);
                if (listener != null) listener.onClick();
            }

            @Override
            public void onAdShowError(int code, String extra) {
                DebugLog.log(DebugLog.append(DebugLog.builder("ks-"), adId, "-", code, "---"), extra, "splash");
                // The error code is prefixed with the network tag, so code 5 becomes "ks5".
                if (listener != null) listener.onError("ks" + code, extra);
            }

            // A finished show and a skip both close the splash through onClose.
            @Override
            public void onAdShowEnd() {
                if (listener != null) listener.onClose();
            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }

            @Override
            public void onAdShowStart() {
                ReportClient.reportShow(context, positionId, "ks", adId, state.bidFloor, state.discountRate, state.appUserId, source);
                if (listener != null) listener.onShow();
            }

            @Override
            public void onSkippedAd() {
                if (listener != null) listener.onClose();
            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }
        });
        if (callback != null) callback.onSuccess("ks", adId, state.bidFloor);
    }
}
