/*
 * Handles a TopOn native ad load against a shared AdPlatform state. The first load outcome,
 * whether a load or a failure, wins through state.loadFinished. A loaded ad is priced like a
 * banner bid, recorded, discounted and wired to show, click and close listeners. It is then
 * rendered into a new ATNativeAdView kept in state.nativeAdView, and only after that reported to
 * AdCallback.onSuccess. Failures are logged with their code and description and passed to onError.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.log.AdLogUtil;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

public class TopOnNativeLoadListener implements ATNativeNetworkListener {

    /**
     * Shared state read and written here: loadFinished, atNative, bidding, bidFloor (first the
     * floor, then the price), discountRate, nativeAdView, appUserId and adType.
     */
    public final AdPlatform state;
    public final String adId;
    public final String source;
    public final AdCallback callback;
    public final CJNativeExpressListener listener;
    public final Context context;
    public final String positionId;

    public TopOnNativeLoadListener(AdPlatform state, String adId, String source, AdCallback callback, CJNativeExpressListener listener, Context context, String positionId) {
        this.state = state;
        this.adId = adId;
        this.source = source;
        this.callback = callback;
        this.listener = listener;
        this.context = context;
        this.positionId = positionId;
    }

    @Override
    public void onNativeAdLoaded() {
        // This flag is shared with onNativeAdLoadFail, so only one load outcome reaches the
        // callback.
        if (state.loadFinished) {
            return;
        }
        state.loadFinished = true;
        NativeAd nativeAd = state.atNative.getNativeAd();
        // The load counts as finished even when no ad can be fetched, so a later failure event is
        // ignored.
        if (nativeAd == null) {
            DebugLog.log(DebugLog.builder("tk-"), adId, "-nativeAd=null", state.adType);
            ReportClient.recordError("tk", adId, source, "nativeAd=null");
            if (callback != null) callback.onError("tk", adId);
            return;
        }
        // The bid price is only re-read while bidding and when the top ad info exists; otherwise
        // the preset state.bidFloor stays in use.
        if (state.bidding && state.atNative.checkAdStatus() != null && state.atNative.checkAdStatus().getATTopAdInfo() != null) {
            ATAdInfo ecpmInfo = state.atNative.checkAdStatus().getATTopAdInfo();
            // The price is the eCPM × 100, truncated to int. USD is multiplied by 7, so 0.8 USD
            // gives 80 × 7 = 560. CNY stays as is, and other currencies fail the load.
            int price = (int) (ecpmInfo.getEcpm() * 100);
            if (ecpmInfo.getCurrency().equals("USD")) {
                price = price * 7;
            } else if (!ecpmInfo.getCurrency().equals("CNY")) {
                ReportClient.recordError("tk", adId, source, DebugLog.builder("货币单位不支持-").append(ecpmInfo.getCurrency()).toString());
                AdLogUtil.log(state.adType, DebugLog.builder("tk-").append(adId).append("-货币单位不支持-").append(ecpmInfo.getCurrency()).toString());
                if (callback != null) callback.onError("tk", adId);
                return;
            }
            // A bid below the configured floor in state.bidFloor is turned into a load error.
            if (price < state.bidFloor) {
                ReportClient.recordError("tk", adId, source, "bidding-eCpm<后台设定");
                DebugLog.log(DebugLog.builder("tk-"), adId, "-bidding-eCpm<后台设定", state.adType);
                if (callback != null) callback.onError("tk", adId);
                return;
            }
            state.bidFloor = price;
        }
        // The load is recorded before the discount, so the load report carries the full price
        // while callbacks and show or click reports get the discounted one.
        ReportClient.recordLoad("tk", state.bidFloor, state.discountRate, adId, source);
        // Applies state.discountRate in units of 1/10000, e.g. ecpm 1000 with rate 2000 gives 800.
        state.bidFloor = (int) (state.bidFloor * ((10000 - state.discountRate) / 10000.0));
        // Impressions and clicks pass the SDK's view to the listener first, then report with the
        // discounted price and state.appUserId.
        nativeAd.setNativeEventListener(new ATNativeEventExListener() {
            @Override
            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                //广告展示的回调
                if (listener != null) listener.onShow(atNativeAdView);
                ReportClient.reportShow(context, positionId, "tk", adId, state.bidFloor, state.discountRate, state.appUserId, source);
            }

            @Override
            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                //广告点击的回调
                if (listener != null) listener.onClick(atNativeAdView);
                ReportClient.reportClick(context, positionId, "tk", adId, state.bidFloor, state.discountRate, state.appUserId, source);
            }

            @Override
            public void onAdVideoStart(ATNativeAdView atNativeAdView) {
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
            }

            @Override
            public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo, boolean isSuccess) {
            }
        });

        // The ad's close button maps to the listener's onClose with that view.
        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo adInfo) {
                if (listener != null) listener.onClose(view);
            }
        });

        // A fresh view replaces any earlier state.nativeAdView. The ad is rendered into it and
        // then prepared on it, both times with null as the second argument.
        state.nativeAdView = new ATNativeAdView(context);
        nativeAd.renderAdContainer(state.nativeAdView, null);
        nativeAd.prepare(state.nativeAdView, null);
        // onSuccess comes last, so state.nativeAdView is ready when the callback runs.
        if (callback != null) callback.onSuccess("tk", adId, state.bidFloor);
    }

    @Override
    public void onNativeAdLoadFail(AdError adError) {
        // This failure is ignored once a load outcome has been taken.
        if (state.loadFinished) {
            return;
        }
        state.loadFinished = true;
        AdLogUtil.log(state.adType, DebugLog.builder("tk-").append(adId).append("-").append(adError.getCode()).append("-").append(adError.getDesc()).toString());
        ReportClient.recordError("tk", adId, source, adError.getCode());
        if (callback != null) callback.onError("tk", adId);
    }
}
