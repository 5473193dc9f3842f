/*
 * Turns BeiZi splash ad events into CJ reporting and callbacks, and every handler reads and writes
 * one shared BeiZiAdapter. Only the first load outcome is handled, whether it is a load or a load
 * failure, through state.loadFinished. A loaded ad is checked against the bid floor when bidding,
 * priced after the discount, recorded, and passed to AdCallback.onSuccess. Show, click and close
 * events go to ReportClient and to the optional CJSplashListener, using the discounted price.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.log.AdLogUtil;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;

public class BeiZiSplashListener implements AdListener {
    @Override
    public void onAdLoaded() {
        // This flag is shared with onAdFailedToLoad, so only the first load outcome reaches the
        // callback.
        if (state.loadFinished) {
            return;
        }
        state.loadFinished = true;
        SplashAd splashAd = state.splashAd;
        if (splashAd == null) {
            ReportClient.recordError("as", adId, source, "AD=null");
            DebugLog.log(DebugLog.builder("as-"), adId, "-AD=null", state.logTag);
            if (callback != null) callback.onError("as", adId);
            return;
        }
        // While bidding, state.ecpm holds the floor and is replaced by the ad's bid. For example,
        // with a floor of 500, a bid of 400 is an error and a bid of 800 becomes the price.
        // Without bidding, the preset state.ecpm is the price.
        if (state.isBidding) {
            if (splashAd.getECPM() < state.ecpm) {
                ReportClient.recordError("as", adId, source, "bidding-eCpm<后台设定");
                AdLogUtil.log(state.logTag, DebugLog.builder("as-").append(adId).append("-").append(state.splashAd.getECPM()).append("-bidding-eCpm<后台设定").toString());
                if (callback != null) callback.onError("as", adId);
                return;
            }
            state.ecpm = state.splashAd.getECPM();
        }
        // The rate is in 1/10000 units and is applied before recordLoad, so 800 with rate 2000
        // gives 800 × 0.8 = 640.
        state.ecpm = (int) (state.ecpm * ((10000 - state.rate) / 10000.0));
        ReportClient.recordLoad("as", state.ecpm, state.rate, adId, source);
        if (callback != null) callback.onSuccess("as", adId, state.ecpm);
    }

    @Override
    public void onAdShown() {
        // Shows and clicks send an empty user id.
        ReportClient.reportShow(context, positionId, "as", adId, state.ecpm, state.rate, "", source);
        if (listener != null) listener.onShow();
    }

    @Override
    public void onAdFailedToLoad(int i) {
        if (state.loadFinished) {
            return;
        }
        state.loadFinished = true;
        AdLogUtil.log(state.logTag, DebugLog.builder("as-").append(adId).append("-").append(i).toString());
        ReportClient.recordError("as", adId, source, i);
        if (callback != null) callback.onError("as", adId);
    }

    @Override
    public void onAdClosed() {
        if (listener != null) listener.onClose();
    }

    @Override
    public void onAdTick(long l) {

    }

    @Override
    public void onAdClicked() {
        ReportClient.reportClick(context, positionId, "as", adId, state.ecpm, state.rate, "", source);
        if (listener != null) listener.onClick();
    }


    /**
     * Shared adapter state: the splash ad, the load flag, the bidding flag, the price, the rate
     * and the log tag.
     */
    public final BeiZiAdapter state;
    public final String adId;
    public final String source;
    public final AdCallback callback;
    public final Context context;
    public final String positionId;
    public final CJSplashListener listener;

    public BeiZiSplashListener(BeiZiAdapter state, String adId, String source, AdCallback callback, Context context, String positionId, CJSplashListener listener) {
        this.state = state;
        this.adId = adId;
        this.source = source;
        this.callback = callback;
        this.context = context;
        this.positionId = positionId;
        this.listener = listener;
    }
}
