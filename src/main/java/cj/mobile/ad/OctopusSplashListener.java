/*
 * Handles Octopus splash callbacks for one request and writes results into the shared
 * OctopusAdWrapper. onAdLoaded and onAdFailedToLoad first check and set wrapper.finished, which
 * timeoutHandler also uses, so only the first of load, failure or timeout reaches the AdCallback.
 * A loaded ad is checked against the bidding floor, and its price is discounted, recorded and
 * reported as success. Shows and clicks are reported to the server and forwarded to the caller's
 * CJSplashListener.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.log.AdLogUtil;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.octopus.ad.SplashAdListener;

public class OctopusSplashListener implements SplashAdListener {
    public final OctopusAdWrapper wrapper;
    public final AdCallback callback;
    public final String placementId;
    public final String requestId;
    public final Context context;
    public final String scene;
    public final CJSplashListener splashListener;

    public OctopusSplashListener(OctopusAdWrapper wrapper, String placementId, String requestId,
                                 AdCallback callback, Context context, String scene,
                                 CJSplashListener splashListener) {
        this.wrapper = wrapper;
        this.placementId = placementId;
        this.requestId = requestId;
        this.callback = callback;
        this.context = context;
        this.scene = scene;
        this.splashListener = splashListener;
    }

    @Override
    public void onAdLoaded() {
        if (wrapper.finished) {
            return;
        }
        wrapper.finished = true;
        // A missing splashAd still ends the request, and lossCode 1001 goes with any later loss
        // notice.
        if (wrapper.splashAd == null) {
            ReportClient.recordError("zy", placementId, requestId, "ad=null");
            DebugLog.log(DebugLog.prefix("zy-"), placementId, "-ad=null", wrapper.logTag);
            wrapper.lossCode = "1001";
            if (callback != null) {
                callback.onError("zy", placementId);
            }
            return;
        }
        if (wrapper.biddingEnabled) {
            // A bidding price below the floor held in wrapper.ecpm is rejected. Otherwise it
            // replaces the floor: floor 400 and price 450 leave ecpm at 450.
            int ecpm = wrapper.splashAd.getPrice();
            if (ecpm < wrapper.ecpm) {
                ReportClient.recordError("zy", placementId, requestId, "bidding-eCpm<后台设定");
                DebugLog.log(DebugLog.prefix("zy-"), placementId, "-bidding-eCpm<后台设定", wrapper.logTag);
                wrapper.lossCode = "1001";
                if (callback != null) {
                    callback.onError("zy", placementId);
                }
                return;
            }
            wrapper.ecpm = ecpm;
        }
        double ecpm = wrapper.ecpm;
        // The discount is in hundredths of a percent: 450 with rate 1000 gives (int)(0.9 * 450) =
        // 405. That value is recorded, passed to the callback and sent with later shows and
        // clicks.
        wrapper.ecpm = (int) ((10000 - wrapper.discountRate) / 10000.0 * ecpm);
        ReportClient.recordLoad("zy", wrapper.ecpm, wrapper.discountRate, placementId, requestId);
        if (callback != null) {
            callback.onSuccess("zy", placementId, wrapper.ecpm);
        }
    }

    @Override
    public void onAdFailedToLoad(int i) {
        if (wrapper.finished) {
            return;
        }
        wrapper.finished = true;
        // The failure code is recorded and logged, and lossCode keeps its current value.
        ReportClient.recordError("zy", placementId, requestId, i);
        AdLogUtil.log(wrapper.logTag, DebugLog.prefix("zy-").append(placementId).append("-").append(i).toString());
        if (callback != null) {
            callback.onError("zy", placementId);
        }
    }

    @Override
    public void onAdShown() {
        ReportClient.reportShow(context, scene, "zy",
                placementId, wrapper.ecpm, wrapper.discountRate, wrapper.appUserId, requestId);
        if (splashListener != null) {
            splashListener.onShow();
        }
    }

    @Override
    public void onAdClicked() {
        ReportClient.reportClick(context, scene, "zy",
                placementId, wrapper.ecpm, wrapper.discountRate, wrapper.appUserId, requestId);
        if (splashListener != null) {
            splashListener.onClick();
        }
    }

    /**
     * Ticks and cache-loaded events are ignored.
     */
    @Override
    public void onAdTick(long l) {
    }

    @Override
    public void onAdClosed() {
        if (splashListener != null) {
            splashListener.onClose();
        }
    }

    @Override
    public void onAdCacheLoaded(boolean b) {
    }
}
