/*
 * Keeps the state of one platform's ads (loaded ad objects and views, price, discount and user id)
 * and binds the SDK's interaction listeners, so each show and click is reported through
 * ReportClient and then forwarded to the app's CJ listener. Load results go to loadListener or to
 * the AdCallback passed in. timeOutHandler and the express render callback share loadedFlags, so
 * for one key only the first of timeout or render success is reported. The reward binding sends a
 * signed reward report either one second after show or when the SDK confirms the reward, chosen by
 * rewardOnShow. init starts the SDK on a worker thread, and the interstitial and dislike bindings
 * hand this adapter to separate callback classes.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJFullListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.log.AdLogUtil;
import cj.mobile.report.AdCallback;
import cj.mobile.report.AppUtil;
import cj.mobile.report.ReportClient;
import cj.mobile.report.RewardEncoder;
import cj.mobile.util.DebugLog;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.HashMap;
import java.util.Map;

public class CsjAdapter {
    public String extend;
    public String posId;
    public TTRewardVideoAd rewardAd;
    public CSJSplashAd splashAd;
    public TTFullScreenVideoAd fullScreenAd;
    public TTFullScreenVideoAd fullScreenSecondaryAd;
    public TTNativeExpressAd expressAd;
    public View expressView;
    public TTNativeExpressAd bannerAd;
    public View bannerView;
    public TTNativeExpressAd nativeExpressAd;
    public View nativeExpressView;

    public String requestId;

    /**
     * Per-key load state: true once a load outcome (timeout or express render success) has been
     * reported for that key, so later outcomes for it are dropped.
     */
    public Map<String, Boolean> loadedFlags = new HashMap<>();
    public AdCallback loadListener;
    /**
     * Runs on the main thread, and the message's obj is the key. The key must already be in
     * loadedFlags because the stored Boolean is unboxed directly. On the first timeout for a key
     * it marks the key, logs, records the error and calls loadListener.onError.
     */
    public Handler timeOutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String key = (String) msg.obj;
            if (loadedFlags.get(key)) {
                return;
            }
            loadedFlags.put(key, true);
            AdLogUtil.log(logTag, platformName + "-" + key + "----timeOut");
            ReportClient.recordError(platformName, key, requestId, "timeOut");
            loadListener.onError(platformName, key);
        }
    };

    /**
     * Price used in every show, click and load report. Express render success overwrites it with
     * the discounted value.
     */
    public int ecpm;
    /**
     * Discount in units where 10000 is the whole price, as used by the formula in the express
     * render callback.
     */
    public int discount;
    public String appUserId;
    /**
     * When true, the reward is reported from onAdShow; when false, it is reported from
     * onRewardArrived.
     */
    public boolean rewardOnShow;

    public String platformName;
    public String logTag;

    /**
     * The reported platform name is fixed here: "gm" if AppUtil.mediationEnabled is set at
     * construction, otherwise "csj". A later change to the flag does not alter an existing
     * adapter.
     */
    public CsjAdapter() {
        platformName = AppUtil.mediationEnabled ? "gm" : "csj";
    }

    /**
     * Mediation follows the same AppUtil flag as platformName and multi-process support is off.
     * The custom controller answers alist() with AppUtil.canUseAppList, read each time it is
     * called.
     */
    public final TTAdConfig buildConfig(String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useMediation(AppUtil.mediationEnabled)
                .allowShowNotify(true)
                .supportMultiProcess(false)
                .customController(new TTCustomController() {
                    @Override
                    public boolean alist() {
                        return AppUtil.canUseAppList;
                    }
                })
                .build();
    }

    /**
     * Returns at once, because SDK init and start run on a new thread. The start time is taken
     * before init, so the logged duration in milliseconds covers init plus start until the success
     * or failure callback. AppUtil.csjAppId is set right after init, before start reports back.
     */
    public void init(final Context context, final String appId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long x = System.currentTimeMillis();
                TTAdSdk.init(context, buildConfig(appId));
                AppUtil.csjAppId = appId;
                TTAdSdk.start(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        long y = System.currentTimeMillis();
                        AdLogUtil.log(DebugLog.builder("init-").append(platformName).toString(),
                                DebugLog.builder("version-").append(TTAdSdk.getAdManager().getSDKVersion())
                                        .append(":").append(y - x).toString());
                    }

                    @Override
                    public void fail(int code, String msg) {
                        long y = System.currentTimeMillis();
                        AdLogUtil.log(DebugLog.builder("init-").append(platformName).toString(), "version-" +
                                code + "-" + msg + "-" + TTAdSdk.getAdManager().getSDKVersion() + ":" + (y - x));
                    }
                });
            }
        }).start();
    }

    /**
     * Clears only the secondary full-screen reference and leaves fullScreenAd as it is.
     */
    public void releaseFullScreenAd() {
        if (fullScreenSecondaryAd != null) {
            fullScreenSecondaryAd = null;
        }
    }

    public final void bindRewardListener(final Context context, final String adId,
                                         final String requestId, final TTRewardVideoAd ad,
                                         final CJRewardListener listener) {
        // Show and click reports use the adapter's ecpm, discount and appUserId as they are when the
        // event fires, not when the listener is bound.
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                // The report names adId as the ad and posId as the position. requestId is the
                // value passed to this binding, not the adapter's field.
                ReportClient.reportShow(context, adId, platformName, posId, ecpm, discount, appUserId, requestId);
                if (listener != null) {
                    listener.onShow();
                    listener.onVideoStart();
                }
                // In server reward mode the reward is reported one second after show, without
                // waiting for onRewardArrived. A null or empty appUserId skips the report.
                if (rewardOnShow && appUserId != null && !appUserId.equals("")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // An interrupt only cuts the wait short; the report is still sent.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                            }
                            // The timestamp is taken in seconds after the delay and goes into both
                            // the signed string and the report. The token signs adId, requestId,
                            // that timestamp and appUserId, concatenated in that order.
                            long x = System.currentTimeMillis() / 1000;
                            String token = DebugLog.sign(new StringBuilder().append(adId).append(requestId)
                                    .append(x).append(appUserId));
                            ReportClient client = new ReportClient();
                            client.reportReward(context, x, adId, appUserId, extend, requestId, token);
                        }
                    }).start();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                ReportClient.reportClick(context, adId, platformName, posId, ecpm, discount, appUserId, requestId);
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onVideoEnd();
                }
            }

            @Override
            public void onVideoError() {

            }

            @Override
            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {

            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                // An invalid reward is ignored entirely: no report is sent and the listener is not
                // called.
                if (isRewardValid) {
                    if (!rewardOnShow) {
                        if (appUserId != null && !appUserId.equals("")) {
                            // Same signing scheme as the show-time path, but sent right away
                            // without starting a new thread.
                            long x = System.currentTimeMillis() / 1000;
                            String token = DebugLog.sign(new StringBuilder().append(adId).append(requestId)
                                    .append(x).append(appUserId));
                            ReportClient client = new ReportClient();
                            client.reportReward(context, x, adId, appUserId, extend, requestId, token);
                        }
                    }
                    if (listener != null) {
                        // The listener is told of a valid reward even when appUserId is empty and no
                        // report is sent.
                        listener.onReward(RewardEncoder.encode(requestId + AppUtil.getAppSuffix()));
                    }
                }
            }
        });
    }

    public final void bindInterstitialListener(final Context context, final String adId,
                                               final String requestId,
                                               TTFullScreenVideoAd interactionAd,
                                               final CJInterstitialListener listener) {
        // Interaction handling lives in CsjInterstitialInteractionListener, which is given this
        // adapter along with the report arguments.
        interactionAd.setFullScreenVideoAdInteractionListener(new
                CsjInterstitialInteractionListener(this, context, adId, requestId, listener));
    }

    public final void bindFullListener(final Activity activity, final String requestId, final String adId,
                                       final TTFullScreenVideoAd ad,
                                       final CJFullListener listener) {
        // Unlike the reward and splash bindings, listener is called here without a null check, so
        // it must be non-null.
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                ReportClient.reportShow(activity, adId, platformName, posId, ecpm, discount, appUserId, requestId);
                listener.onShow();
            }

            @Override
            public void onAdVideoBarClick() {
                ReportClient.reportClick(activity, adId, platformName, posId, ecpm, discount, appUserId, requestId);
                listener.onClick();
            }

            @Override
            public void onAdClose() {
                listener.onClose();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoEnd();
            }

            @Override
            public void onSkippedVideo() {

            }
        });
    }

    public final void bindExpressListener(final Context context, final String requestId, final String adId, final TTNativeExpressAd ad, final AdCallback advertCallback, final CJNativeExpressListener nativeListener) {
        // Click and show forward the ad's current express view rather than the view handed to the
        // callback.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                ReportClient.reportClick(context, adId, platformName, posId, ecpm, discount, appUserId, requestId);
                nativeListener.onClick(ad.getExpressAdView());
            }

            @Override
            public void onAdShow(View view, int type) {
                ReportClient.reportShow(context, adId, platformName, posId, ecpm, discount, appUserId, requestId);
                nativeListener.onShow(ad.getExpressAdView());
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                AdLogUtil.log("NativeExpress", platformName + code + "---" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Shares loadedFlags with timeOutHandler under posId. If the timeout already fired
                // for posId, this success is dropped; once this runs, a later timeout for posId
                // does nothing. posId must already be in the map.
                if (loadedFlags.get(posId)) {
                    return;
                }
                loadedFlags.put(posId, true);
                // The discount is applied once here and stored back into ecpm, so later show and
                // click reports use the reduced price. For example, ecpm 1000 with discount 500
                // gives (int)(1000 * 0.95) = 950.
                ecpm = (int) (ecpm * ((10000 - discount) / 10000.0));
                ReportClient.recordLoad(platformName, ecpm, discount, posId, requestId);
                advertCallback.onLoaded(platformName, posId, ecpm);
            }
        });
        // The dislike callback needs an Activity, so a plain Context gets no dislike handling.
        if (context instanceof Activity) {
            ad.setDislikeCallback((Activity) context, new TtNativeDislikeCallback(this, nativeListener, ad));
        }
    }

    /**
     * Splash events only report and forward, and a null listener is allowed.
     */
    public final void bindSplashListener(final Context context, CSJSplashAd ad, final String requestId, final String adId, final CJSplashListener listener) {
        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                ReportClient.reportShow(context, adId, platformName, posId, ecpm, discount, appUserId, requestId);
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                ReportClient.reportClick(context, adId, platformName, posId, ecpm, discount, appUserId, requestId);
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    public final void bindBannerListener(final Activity context, final TTNativeExpressAd ad,
                                         final String requestId, final String adId,
                                         final CJBannerListener listener, final AdCallback advertCallback) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                ReportClient.reportClick(context, adId, platformName, posId, ecpm, discount, appUserId, requestId);
                listener.onClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                ReportClient.reportShow(context, adId, platformName, posId, ecpm, discount, appUserId, requestId);
                listener.onShow();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // For a banner, render failure is its load failure: the SDK code is recorded and
                // advertCallback.onError is called.
                ReportClient.recordError(platformName, posId, requestId, code);
                advertCallback.onError(platformName, posId);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The rendered ad is stored in expressAd and its view in bannerView. ecpm is
                // passed on without the discount step used by the express binding.
                expressAd = ad;
                bannerView = expressAd.getExpressAdView();
                advertCallback.onLoaded(platformName, posId, ecpm);
            }
        });
        //设置dislike弹窗
        ad.setDislikeCallback(context, new TtDislikeCallback(this, context, listener, ad));
    }


}
