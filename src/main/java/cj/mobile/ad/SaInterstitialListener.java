/*
 * Handles the yt SDK's interstitial load for one SaAdLoader and reports through AdCallback and
 * CJInterstitialListener. The first of onError or onInterstitialAdLoad sets slot.finished and is
 * the only one acted on. A loaded ad is checked against slot.ecpm when bidding, stored in
 * slot.interstitialAd, and wired to forward show, dismiss and click; its price is then discounted
 * and sent to callback.onLoaded.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAd;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdInteractionListener;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;

/** yt 插屏广告加载监听。 */
public class SaInterstitialListener implements SAInterstitialAdLoadListener {

    /**
     * Resource-ready events are ignored; the load counts as done at onInterstitialAdLoad.
     */
    @Override
    public void onResourceLoad() {
    }

    @Override
    public void onError(int i, String s) {
        if (slot.finished) {
            return;
        }
        slot.finished = true;
        // Errors are recorded by the message text s rather than by the numeric code.
        ReportClient.recordError("yt", slotId, codeId, s);
        DebugLog.log(DebugLog.builder("yt-"), slotId, "-", s, slot.adType);
        if (callback != null) {
            callback.onError("yt", slotId);
        }
    }

    @Override
    public void onInterstitialAdLoad(SAInterstitialAd ad) {
        if (slot.finished) {
            return;
        }
        slot.finished = true;
        if (ad == null) {
            ReportClient.recordError("yt", slotId, codeId, "ad=null");
            DebugLog.log(DebugLog.builder("yt-"), slotId, "-ad=null", slot.adType);
            callback.onError("yt", slotId);
            return;
        }
        if (slot.biddingEnabled) {
            // A null or empty price string skips the comparison and leaves slot.ecpm as it was; a
            // non-integer string makes Integer.parseInt throw. A price equal to slot.ecpm passes.
            if (ad.getECPM() != null && !ad.getECPM().equals("")) {
                int i = Integer.parseInt(ad.getECPM());
                if (i < slot.ecpm) {
                    ReportClient.recordError("yt", slotId, codeId, "bidding-eCpm<\u540e\u53f0\u8bbe\u5b9a");
                    DebugLog.log(DebugLog.builder("yt-"), slotId, "-bidding-eCpm<\u540e\u53f0\u8bbe\u5b9a", slot.adType);
                    if (callback != null) {
                        callback.onError("yt", slotId);
                    }
                    return;
                }
                slot.ecpm = i;
            }
        }
        // The ad is stored only after it passes the price check, so a rejected bid leaves
        // slot.interstitialAd unchanged.
        slot.interstitialAd = ad;
        slot.interstitialAd.setInterstitialAdInteractionListener(new SAInterstitialAdInteractionListener() {
            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onAdShow() {
                ReportClient.reportShow(context, scene, "yt", slotId, slot.ecpm, slot.discountRate,
                        slot.appUserId, codeId);
                listener.onShow();
            }

            // Show errors are not forwarded; onAdError leaves the listener and the reports
            // untouched.
            @Override
            public void onAdError(int i, String s) {
            }

            @Override
            public void onAdDismiss() {
                listener.onClose();
            }

            @Override
            public void onAdClick() {
                ReportClient.reportClick(context, scene, "yt", slotId, slot.ecpm, slot.discountRate,
                        slot.appUserId, codeId);
                listener.onClick();
            }
        });
        double ecpmDis = slot.ecpm;
        int ecpmRate = slot.discountRate;
        // For instance, ecpm 640 with discountRate 1250 gives 0.875 * 640 = 560; the show and
        // click reports then use 560.
        slot.ecpm = (int) (((10000 - ecpmRate) / 10000.0) * ecpmDis);
        ReportClient.recordLoad("yt", slot.ecpm, ecpmRate, slotId, codeId);
        if (callback != null) {
            callback.onLoaded("yt", slotId, slot.ecpm);
        }
    }

    public final AdCallback callback;
    public final String codeId;
    public final CJInterstitialListener listener;
    public final String scene;
    public final String slotId;
    public final Context context;
    public final SaAdLoader slot;

    public SaInterstitialListener(SaAdLoader slot, String slotId, String codeId, AdCallback callback, Context context, String scene, CJInterstitialListener listener) {
        this.slot = slot;
        this.slotId = slotId;
        this.codeId = codeId;
        this.callback = callback;
        this.context = context;
        this.scene = scene;
        this.listener = listener;
    }
}
