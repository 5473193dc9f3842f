/*
 * Receives one TopOn splash load's events and turns them into CJ results and reports. A load or a
 * no-ad error is handled only while the shared platform.loadFinished is still false. So whichever
 * comes first of load, error or the loader's timeout wins, and later ones are dropped. On load it
 * checks and converts the bid, records it, applies the rate cut and passes the cut price to the
 * AdCallback. Show and click later report that same cut price, and show, click and dismiss also go
 * to the app's CJSplashListener.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.listener.CJSplashListener;
import cj.mobile.log.AdLogUtil;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;

/**
 * Bridges TopOn splash events to the CJ callbacks; platform.loadFinished lets only the first load
 * or fail through.
 */
public class AnythinkSplashListener implements ATSplashAdListener {
    public final AdPlatform platform;
    public final String adId;
    public final String requestId;
    public final AdCallback callback;
    public final CJSplashListener listener;
    public final Context context;
    public final String positionId;

    public AnythinkSplashListener(AdPlatform platform, String adId, String requestId, AdCallback callback, CJSplashListener listener, Context context, String positionId) {
        this.platform = platform;
        this.adId = adId;
        this.requestId = requestId;
        this.callback = callback;
        this.listener = listener;
        this.context = context;
        this.positionId = positionId;
    }

    @Override
    public void onAdLoaded(boolean isTimeout) {
        // The loader's timeout handler shares this flag, so a timeout already reported makes a
        // late load do nothing.
        if (platform.loadFinished) {
            return;
        }
        platform.loadFinished = true;
        // The bid is checked only when bidding and the SDK gives top ad info; otherwise the
        // configured floor stands as the price.
        if (platform.bidding && platform.splashAd.checkAdStatus() != null && platform.splashAd.checkAdStatus().getATTopAdInfo() != null) {
            ATAdInfo ecpmInfo = platform.splashAd.checkAdStatus().getATTopAdInfo();
            // Example: an eCPM of 1.5 becomes 150.
            int price = (int) (ecpmInfo.getEcpm() * 100);
            if (ecpmInfo.getCurrency().equals("USD")) {
                // A USD price is multiplied by 7, so 150 becomes 1050; a CNY price is kept as is.
                price = price * 7;
            } else if (!ecpmInfo.getCurrency().equals("CNY")) {
                ReportClient.recordError("tk", adId, requestId, DebugLog.builder("货币单位不支持-").append(ecpmInfo.getCurrency()).toString());
                AdLogUtil.log(platform.adType, DebugLog.builder("tk-").append(adId).append("-货币单位不支持-").append(ecpmInfo.getCurrency()).toString());
                if (callback != null) callback.onError("tk", adId);
                return;
            }
            // A bid below the floor fails the slot, while an equal bid passes.
            if (price < platform.bidFloor) {
                ReportClient.recordError("tk", adId, requestId, "bidding-eCpm<后台设定");
                DebugLog.log(DebugLog.builder("tk-"), adId, "-bidding-eCpm<后台设定", platform.adType);
                if (callback != null) callback.onError("tk", adId);
                return;
            }
            platform.bidFloor = price;
        }
        // Recorded before the rate cut, as the other TopOn listeners do.
        ReportClient.recordLoad("tk", platform.bidFloor, platform.discountRate, adId, requestId);
        // Example: 1050 with a discountRate of 2000 becomes 1050 * 0.8 = 840.
        platform.bidFloor = (int) (platform.bidFloor * ((10000 - platform.discountRate) / 10000.0));
        if (callback != null) callback.onSuccess("tk", adId, platform.bidFloor);
    }

    @Override
    public void onAdLoadTimeout() {
        // The loader's three-second handler reports the timeout.
    }

    @Override
    public void onNoAdError(AdError adError) {
        if (platform.loadFinished) {
            return;
        }
        platform.loadFinished = true;
        AdLogUtil.log(platform.adType, DebugLog.builder("tk-").append(adId).append("-").append(adError.getCode()).append("-").append(adError.getDesc()).toString());
        ReportClient.recordError("tk", adId, requestId, adError.getCode());
        if (callback != null) callback.onError("tk", adId);
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        // Reports the cut price that onAdLoaded left in bidFloor.
        ReportClient.reportShow(context, positionId, "tk", adId, platform.bidFloor, platform.discountRate, platform.appUserId, requestId);
        if (listener != null) listener.onShow();
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        ReportClient.reportClick(context, positionId, "tk", adId, platform.bidFloor, platform.discountRate, platform.appUserId, requestId);
        if (listener != null) listener.onClick();
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo extraInfo) {
        // Dismiss only notifies the app and sends no report.
        if (listener != null) listener.onClose();
    }
}
