/*
 * Settles one Sigmob interstitial load through the adapter's loadStates, then forwards show, click
 * and close to the app. A success reads the eCPM from adapter.interstitialAd, which the loader
 * must have set, then applies the bid and the discount and reports the price. An error logs and
 * reports the SDK's code. Both paths set the adapter's loadFailed flag, which SigmobAdapter.notice
 * turns into the loss reason: 2 after a failed load and 1 otherwise.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.log.AdLogUtil;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener;

/**
 * Answers one Sigmob interstitial load and reports its show and click.
 */
public class SigmobInterstitialListener implements WindNewInterstitialAdListener {
    public final SigmobAdapter adapter;
    public final String adId;
    public final String requestId;
    public final AdCallback callback;
    public final Context context;
    public final String positionId;
    public final CJInterstitialListener listener;

    public SigmobInterstitialListener(SigmobAdapter adapter, String adId, String requestId, AdCallback callback, Context context, String positionId, CJInterstitialListener listener) {
        this.adapter = adapter;
        this.adId = adId;
        this.requestId = requestId;
        this.callback = callback;
        this.context = context;
        this.positionId = positionId;
        this.listener = listener;
    }

    @Override
    public void onInterstitialAdLoadSuccess(String placementId) {
        if (adapter.loadStates.get(adId)) {
            return;
        }
        adapter.loadStates.put(adId, true);
        // The flag is cleared even when the checks below then fail, so a missing ad or a low bid
        // still counts as loaded for the loss reason.
        SigmobAdapter.setLoadFailed(adapter, false);
        if (adapter.interstitialAd == null) {
            fail("ad=null");
            return;
        }
        String ecpm = adapter.interstitialAd.getEcpm();
        // The eCPM arrives as text, and with bidding off or an empty value the configured floor is
        // kept; a non-numeric value makes parseInt throw. Floor 200 with eCPM "150" fails, and
        // "400" at discountRate 500 becomes 400 × 0.95 = 380.
        if (adapter.bidding && ecpm != null && !ecpm.equals("")) {
            if (Integer.parseInt(ecpm) < adapter.bidFloor) {
                fail("bidding-eCpm<后台设定");
                return;
            }
            adapter.bidFloor = Integer.parseInt(ecpm);
        }
        adapter.bidFloor = (int) (adapter.bidFloor * ((10000 - adapter.discountRate) / 10000.0));
        ReportClient.recordLoad("sig", adapter.bidFloor, adapter.discountRate, adId, requestId);
        if (callback != null) {
            callback.onSuccess("sig", adId, adapter.bidFloor);
        }
    }

    @Override
    public void onInterstitialAdLoadError(WindAdError error, String placementId) {
        if (adapter.loadStates.get(adId)) {
            return;
        }
        adapter.loadStates.put(adId, true);
        SigmobAdapter.setLoadFailed(adapter, true);
        AdLogUtil.logError(adapter.adType, adId + "-" + error.getErrorCode() + "-" + error.getMessage());
        fail(error.getErrorCode());
    }

    /**
     * Records either a reason text or the SDK's error code against this adId, then reports the
     * error to the callback.
     */
    private void fail(Object error) {
        ReportClient.recordError("sig", adId, requestId, error);
        if (callback != null) {
            callback.onError("sig", adId);
        }
    }

    @Override
    public void onInterstitialAdShow(String placementId) {
        // Uses the price settled at load time.
        ReportClient.reportShow(context, positionId, "sig", adId, adapter.bidFloor, adapter.discountRate, adapter.appUserId, requestId);
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onInterstitialAdClicked(String placementId) {
        ReportClient.reportClick(context, positionId, "sig", adId, adapter.bidFloor, adapter.discountRate, adapter.appUserId, requestId);
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void onInterstitialAdClosed(String placementId) {
        if (listener != null) {
            listener.onClose();
        }
    }
}
