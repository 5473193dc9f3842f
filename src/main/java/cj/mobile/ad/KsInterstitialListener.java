/*
 * Turns one Kuaishou interstitial load into a price and a CJ success or error. On a load it keeps
 * the first ad on the adapter, checks and sets the bid, discounts the price and records it. It
 * then attaches show, click and close handlers that report at that price, and only after that
 * tells the callback. An empty list goes through onError, so it settles the same way as an SDK
 * error.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

/**
 * Bridges a Kuaishou interstitial load to the CJ callbacks; loadStates keyed by adId lets only the
 * first outcome through.
 */
public class KsInterstitialListener implements KsLoadManager.InterstitialAdListener {
    public final KsAdapter adapter;
    public final String adId;
    public final String requestId;
    public final AdCallback callback;
    public final Context context;
    public final String positionId;
    public final CJInterstitialListener listener;

    public KsInterstitialListener(KsAdapter adapter, String adId, String requestId, AdCallback callback, Context context, String positionId, CJInterstitialListener listener) {
        this.adapter = adapter;
        this.adId = adId;
        this.requestId = requestId;
        this.callback = callback;
        this.context = context;
        this.positionId = positionId;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String msg) {
        // An earlier load, error or timeout for this adId has already answered, so this outcome is
        // dropped.
        if (adapter.loadStates.get(adId)) return;
        adapter.loadStates.put(adId, true);
        ReportClient.recordError("ks", adId, requestId, code);
        DebugLog.log(DebugLog.append(DebugLog.builder("ks-"), adId, "-", code, "---"), msg, adapter.adType);
        if (callback != null) callback.onError("ks", adId);
    }

    /**
     * The ad count is not used; the outcome comes from the load or error callback.
     */
    @Override
    public void onRequestResult(int adNumber) {
    }

    @Override
    public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
        if (adapter.loadStates.get(adId)) return;
        // This is checked before loadStates is set, so onError still finds the entry false and
        // answers with code 0.
        if (list == null || list.isEmpty()) {
            onError(0, "list.size()=0");
            return;
        }
        adapter.loadStates.put(adId, true);
        // Only the first ad of the list is used.
        KsInterstitialAd ad = list.get(0);
        adapter.interstitialAd = ad;
        // With bidding on, an eCPM below the floor is rejected even though the ad is already
        // stored and the load marked done; otherwise the eCPM replaces the floor. Floor 300 with
        // eCPM 250 is rejected; eCPM 600 at discountRate 1000 becomes 600 × 0.9 = 540.
        if (adapter.bidding) {
            if (ad.getECPM() < adapter.bidFloor) {
                ReportClient.recordError("ks", adId, requestId, "bidding-eCpm<后台设定");
                DebugLog.log(DebugLog.builder("ks-"), adId, "-bidding-eCpm<后台设定", adapter.adType);
                if (callback != null) callback.onError("ks", adId);
                return;
            }
            adapter.bidFloor = ad.getECPM();
        }
        adapter.bidFloor = (int) (adapter.bidFloor * ((10000 - adapter.discountRate) / 10000.0));
        ReportClient.recordLoad("ks", adapter.bidFloor, adapter.discountRate, adId, requestId);
        // The handlers read adapter.bidFloor when they fire, so shows and clicks report the
        // discounted price set above.
        ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                ReportClient.reportShow(context, positionId, "ks", adId, adapter.bidFloor, adapter.discountRate, adapter.appUserId, requestId);
                if (listener != null) listener.onShow();
            }

            @Override
            public void onAdClicked() {
                ReportClient.reportClick(context, positionId, "ks", adId, adapter.bidFloor, adapter.discountRate, adapter.appUserId, requestId);
                if (listener != null) listener.onClick();
            }

            @Override
            public void onAdClosed() {
                if (listener != null) listener.onClose();
            }
        });
        if (callback != null) callback.onSuccess("ks", adId, adapter.bidFloor);
    }
}
