/*
 * Receives the jy SDK's splash load result for one AdSlot and reports it through AdCallback and
 * CJSplashListener. The first of onError or onSplashAdLoad sets slot.loaded and is the only one
 * acted on. A loaded ad is kept in slot.splashAd, checked against slot.bidFloor when bidding,
 * given an interaction listener, and then announced via callback.onLoaded with the discounted
 * price. Show and click reports read slot.bidFloor later, so they see the discounted value.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.listener.CJSplashListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import cn.jy.ad.sdk.jyapi.JyAdNative;
import cn.jy.ad.sdk.jyapi.JySplash;

/** jy 开屏广告加载监听。 */
public class JySplashListener implements JyAdNative.SplashAdLoadListener {

    @Override
    public void onError(int i, String s) {
        // Guarding on slot.loaded means a late error after a successful load, or a second error,
        // is ignored.
        if (slot.loaded) {
            return;
        }

        DebugLog.log(DebugLog.append(DebugLog.builder("jy-"), slotId, "-", i, "-"), s, "splash");
        slot.loaded = true;
        ReportClient.recordError("jy", slotId, codeId, i);
        if (callback != null) {
            callback.onError("jy", slotId);
        }
    }

    @Override
    public void onSplashAdLoad(JySplash ad) {
        if (slot.loaded) {
            return;
        }
        slot.loaded = true;
        if (ad == null) {
            ReportClient.recordError("jy", slotId, codeId, "AD=null");
            DebugLog.log(DebugLog.builder("jy-"), slotId, "-AD=null", slot.adType);
            if (callback != null) {
                callback.onError("jy", slotId);
            }
            return;
        }
        slot.splashAd = ad;
        // When bidding is off, the floor value itself is passed on as the price and discounted the
        // same way.
        if (slot.bidding) {
            // This SDK returns the price as an int, so no parse is needed. slot.bidFloor starts as the
            // floor, and lower bids are rejected.
            int i = slot.splashAd.getEcpm();
            if (i < slot.bidFloor) {
                ReportClient.recordError("jy", slotId, codeId, "bidding-eCpm<\u540e\u53f0\u8bbe\u5b9a");
                DebugLog.log(DebugLog.builder("jy-"), slotId, "-bidding-eCpm<\u540e\u53f0\u8bbe\u5b9a", slot.adType);
                if (callback != null) {
                    callback.onError("jy", slotId);
                }
                return;
            }
            slot.bidFloor = i;
        }
        slot.splashAd.setAdInteractionListener(new JySplash.AdInteractionListener() {
            // Left empty; onAdExposure below is the event that drives listener.onShow and the show
            // report.
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdExposure() {
                if (listener != null) {
                    listener.onShow();
                }
                ReportClient.reportShow(context, scene, "jy", slotId, slot.bidFloor, slot.discountRate,
                        slot.appUserId, codeId);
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
                ReportClient.reportClick(context, scene, "jy", slotId, slot.bidFloor, slot.discountRate,
                        slot.appUserId, codeId);
            }
        });
        // recordLoad runs before the discount here, so it records the undiscounted price together
        // with the rate.
        ReportClient.recordLoad("jy", slot.bidFloor, slot.discountRate, slotId, codeId);
        double ecpmDis = slot.bidFloor;
        int ecpmRate = slot.discountRate;
        // For example, bidFloor 800 and discountRate 2500 give 0.75 * 800 = 600, which is what
        // onLoaded and the later show and click reports receive.
        slot.bidFloor = (int) (((10000 - ecpmRate) / 10000.0) * ecpmDis);
        if (callback != null) {
            callback.onLoaded("jy", slotId, slot.bidFloor);
        }
    }

    public final AdCallback callback;
    public final CJSplashListener listener;
    public final String scene;
    public final String slotId;
    public final Context context;
    public final AdSlot slot;
    public final String codeId;

    public JySplashListener(AdSlot slot, String slotId, String codeId, AdCallback callback, CJSplashListener listener, Context context, String scene) {
        this.slot = slot;
        this.slotId = slotId;
        this.codeId = codeId;
        this.callback = callback;
        this.listener = listener;
        this.context = context;
        this.scene = scene;
    }
}
