/*
 * Handles the jy SDK's interstitial load result for one AdSlot and turns it into AdCallback and
 * CJInterstitialListener events. Whichever of onError or onInterstitialAdLoad arrives first sets
 * holder.loaded and is the only one acted on; later calls return at once. A loaded ad is checked
 * against the floor when bidding, wired to forward show, close and click, then its price is
 * discounted and passed to callback.onLoaded. holder.bidFloor is shared state: it starts as the
 * floor, becomes the bid, then becomes the discounted price used by the show and click reports.
 */
package cj.mobile.ad;

import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import cn.jy.ad.sdk.jyapi.JyAdNative;
import cn.jy.ad.sdk.jyapi.JyInterstitial;

/** jy 插屏广告加载监听。 */
public class JyInterstitialListener  implements JyAdNative.InterstitialAdLoadListener {

    @Override
    public void onError(int i, String s) {
        // loaded is set before any report or callback, so a second SDK callback, even one
        // triggered from inside callback.onError, is dropped.
        if (holder.loaded) {
            return;
        }
        holder.loaded = true;
        ReportClient.recordError("jy", slotId, codeId, i);
        DebugLog.log(DebugLog.append(DebugLog.builder("jy-"), slotId, "-", i, "---"), s, holder.adType);
        if (callback != null) {
            callback.onError("jy", slotId);
        }
    }

    @Override
    public void onInterstitialAdLoad(JyInterstitial ad) {
        if (holder.loaded) {
            return;
        }
        holder.loaded = true;
        // A null ad still counts as the outcome, since loaded is already true, and is reported as
        // an error.
        if (ad == null) {
            DebugLog.log(DebugLog.builder("jy-"), slotId, "---ad=null", holder.adType);
            ReportClient.recordError("jy", slotId, codeId, "ad=null");
            if (callback != null) {
                callback.onError("jy", slotId);
            }
            return;
        }
        holder.interstitialAd = ad;
        if (holder.bidding) {
            // The price comes from the SDK as an int and is compared with the floor held in
            // holder.bidFloor.
            int i = this.holder.interstitialAd.getEcpm();
            // A bid equal to the floor passes; only a strictly lower one is rejected and ends the
            // load with an error.
            if (i < this.holder.bidFloor) {
                ReportClient.recordError("jy", slotId, codeId, "bidding-eCpm<\u540e\u53f0\u8bbe\u5b9a");
                DebugLog.log(new StringBuilder().append("jy-"), slotId, "-bidding-eCpm<\u540e\u53f0\u8bbe\u5b9a", "interstitial");
                if (callback != null) {
                    callback.onError("jy", slotId);
                }
                return;
            }
            this.holder.bidFloor = i;
        }
        holder.interstitialAd.setAdInteractionListener(new JyInterstitial.AdInteractionListener() {
            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onShow();
                }
                // Shows and clicks report holder.bidFloor, which is the discounted value by the time
                // the ad can be shown.
                ReportClient.reportShow(holder.context, scene, "jy", slotId, holder.bidFloor,
                        holder.discountRate, holder.appUserId, codeId);
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onClick();
                }
                ReportClient.reportClick(holder.context, scene, "jy", slotId, holder.bidFloor,
                        holder.discountRate, holder.appUserId, codeId);
            }
        });
        // discountRate is a fraction out of 10000: a bid of 500 with rate 1000 gives 0.9 * 500 =
        // 450, and the int cast drops any fraction.
        double ecpmDis = holder.bidFloor;
        int ecpmRate = holder.discountRate;
        holder.bidFloor = (int) (((10000 - ecpmRate) / 10000.0) * ecpmDis);
        ReportClient.recordLoad("jy", holder.bidFloor, ecpmRate, slotId, codeId);
        if (callback != null) {
            callback.onLoaded("jy", slotId, holder.bidFloor);
        }
    }

    public final String slotId;
    public final AdCallback callback;
    public final String scene;
    public final CJInterstitialListener listener;
    public final String codeId;
    public final AdSlot holder;

    public JyInterstitialListener(AdSlot holder, String slotId, String codeId, AdCallback callback, CJInterstitialListener listener, String scene) {
        this.holder = holder;
        this.slotId = slotId;
        this.codeId = codeId;
        this.callback = callback;
        this.listener = listener;
        this.scene = scene;
    }
}
