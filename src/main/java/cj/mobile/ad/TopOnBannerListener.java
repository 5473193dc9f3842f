/*
 * Handles TopOn banner events against a shared AdPlatform state. The first load outcome, whether a
 * load or a failure, wins through state.loadFinished. A load while bidding converts the top ad's
 * eCPM into a price and rejects unsupported currencies and bids under the floor. It then records
 * the load, applies the discount and calls AdCallback.onSuccess. Show, click and close events go
 * to the optional CJBannerListener first and then to ReportClient.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.log.AdLogUtil;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;

public class TopOnBannerListener implements ATBannerExListener {


    public final AdPlatform state;
    public final String adId;
    public final String source;
    public final AdCallback callback;
    public final CJBannerListener listener;
    public final Context context;
    public final String positionId;

    public TopOnBannerListener(AdPlatform state, String adId, String source, AdCallback callback, CJBannerListener listener, Context context, String positionId) {
        this.state = state;
        this.adId = adId;
        this.source = source;
        this.callback = callback;
        this.listener = listener;
        this.context = context;
        this.positionId = positionId;
    }

    @Override
    public void onBannerLoaded() {
        // This flag is shared with onBannerFailed, so the callback hears only one load outcome.
        if (state.loadFinished) {
            return;
        }
        state.loadFinished = true;
        // Without bidding, or without top ad info, the preset state.bidFloor is used as the price.
        if (state.bidding && state.bannerView.checkAdStatus() != null && state.bannerView.checkAdStatus().getATTopAdInfo() != null) {
            ATAdInfo ecpmInfo = state.bannerView.checkAdStatus().getATTopAdInfo();
            // The eCPM is scaled by 100 and truncated, so 1.234 gives 123.
            int price = (int) (ecpmInfo.getEcpm() * 100);
            // USD is converted with a fixed factor of 7, so 2.5 USD gives 250 × 7 = 1750. CNY
            // passes unchanged, and any other currency fails the load.
            if (ecpmInfo.getCurrency().equals("USD")) {
                price = price * 7;
            } else if (!ecpmInfo.getCurrency().equals("CNY")) {
                ReportClient.recordError("tk", adId, source, DebugLog.builder("货币单位不支持-").append(ecpmInfo.getCurrency()).toString());
                AdLogUtil.log(state.adType, DebugLog.builder("tk-").append(adId).append("-货币单位不支持-").append(ecpmInfo.getCurrency()).toString());
                if (callback != null) callback.onError("tk", adId);
                return;
            }
            if (price < state.bidFloor) {
                ReportClient.recordError("tk", adId, source, "bidding-eCpm<后台设定");
                DebugLog.log(DebugLog.builder("tk-"), adId, "-bidding-eCpm<后台设定", state.adType);
                if (callback != null) callback.onError("tk", adId);
                return;
            }
            state.bidFloor = price;
        }
        // The load is recorded with the undiscounted price. The discount (in 1/10000 units)
        // follows, so 1750 with rate 1000 gives 1575, which onSuccess and later show and click
        // reports receive.
        ReportClient.recordLoad("tk", state.bidFloor, state.discountRate, adId, source);
        state.bidFloor = (int) (state.bidFloor * ((10000 - state.discountRate) / 10000.0));
        if (callback != null) callback.onSuccess("tk", adId, state.bidFloor);
    }

    @Override
    public void onBannerShow(ATAdInfo atAdInfo) {
        if (listener != null) listener.onShow();
        ReportClient.reportShow(context, positionId, "tk", adId, state.bidFloor, state.discountRate, state.appUserId, source);
    }

    @Override
    public void onBannerClicked(ATAdInfo atAdInfo) {
        if (listener != null) listener.onClick();
        ReportClient.reportClick(context, positionId, "tk", adId, state.bidFloor, state.discountRate, state.appUserId, source);
    }

    @Override
    public void onBannerFailed(AdError adError) {
        // A failure after a load, or a second failure, is ignored.
        if (state.loadFinished) {
            return;
        }
        AdLogUtil.log(state.adType, DebugLog.builder("tk-").append(adId).append("-").append(adError.getCode()).toString());
        state.loadFinished = true;
        ReportClient.recordError("tk", adId, source, adError.getCode());
        if (callback != null) callback.onError("tk", adId);
    }

    @Override
    public void onBannerClose(ATAdInfo atAdInfo) {
        if (listener != null) listener.onClose();
    }

    /**
     * Auto-refresh events, download confirmation and deeplink results are ignored.
     */
    @Override
    public void onBannerAutoRefreshFail(AdError adError) {

    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

    }


    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

    }

    @Override
    public void onDeeplinkCallback(boolean b, ATAdInfo atAdInfo, boolean b1) {

    }
}
