/*
 * Adapts Domob reward video callbacks to this SDK: a loaded ad is rendered, and the first render
 * or load result decides the outcome, guarded by adHolder.adLoaded. On render success the bid is
 * checked against the floor, the price is discounted and recorded, and adListener is told. Later
 * show, click, video and reward events are reported to the server and passed to the caller's
 * CJRewardListener. Every callback does its work in a Runnable posted to AppUtil.mainHandler, so
 * the shared adHolder fields are read and written on that handler's thread.
 */
package cj.mobile.ad;

import android.content.Context;
import android.os.Bundle;

import cj.mobile.log.AdLogUtil;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.AppUtil;
import cj.mobile.report.ReportClient;
import cj.mobile.report.RewardEncoder;
import cj.mobile.util.DebugLog;

import com.domob.sdk.common.code.DMAdBiddingCode;
import com.domob.sdk.platform.interfaces.ad.DMRewardAdListener;
import com.domob.sdk.platform.interfaces.ad.DMTemplateAd;

public class DomobRewardAdListener implements DMRewardAdListener {
    /**
     * Shared per-request state: adLoaded, bidFloor, discountRate, lossCode, appUserId, extend and
     * the kept ad. The price written here is the one later show and click reports send.
     */
    public final DomobAdapter adHolder;
    public final String placementId;
    public final String requestId;
    public final AdCallback adListener;
    public final Context context;
    public final String scene;
    public final CJRewardListener rewardListener;

    public DomobRewardAdListener(DomobAdapter adHolder, String placementId, String requestId,
                                 AdCallback adListener, Context context, String scene,
                                 CJRewardListener rewardListener) {
        this.adHolder = adHolder;
        this.placementId = placementId;
        this.requestId = requestId;
        this.adListener = adListener;
        this.context = context;
        this.scene = scene;
        this.rewardListener = rewardListener;
    }

    @Override
    public void onLoadSuccess(DMTemplateAd dmTemplateAd) {
        // Success is only reported after rendering; onRenderSuccess or onRenderFail delivers the
        // result of this call.
        dmTemplateAd.startRender();
    }

    @Override
    public void onRenderSuccess(final DMTemplateAd ad) {
        // The result is handled on the main handler, so the adLoaded check and its set happen on
        // one thread and a later render or load failure is ignored.
        AppUtil.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adHolder.adLoaded) {
                    return;
                }
                adHolder.adLoaded = true;
                // A null ad still uses up the single result: it is recorded as an error, and
                // adListener gets onError instead of onSuccess.
                if (ad == null) {
                    ReportClient.recordError("dm", placementId, requestId, "ad=null");
                    DebugLog.log(DebugLog.prefix("dm-"), placementId, "-ad=null", adHolder.adType);
                    adHolder.adLoaded = true;
                    if (adListener != null) {
                        adListener.onError("dm", placementId);
                    }
                    return;
                }
                // The event listener is attached before the price checks, so it is in place even
                // if bidding then rejects the ad.
                ad.setRewardAdListener(new DMTemplateAd.RewardAdListener() {
                    @Override
                    public void onAdShow() {
                        AppUtil.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Show and click reports send adHolder.bidFloor, which by now
                                // holds the discounted price set at the end of onRenderSuccess.
                                ReportClient.reportShow(context, scene, "dm",
                                        placementId, adHolder.bidFloor, adHolder.discountRate, adHolder.appUserId, requestId);
                                if (rewardListener != null) {
                                    rewardListener.onShow();
                                    rewardListener.onVideoStart();
                                }
                                // With delayedReport set, the server reward report is sent from
                                // here, one second after show, on a new thread, and
                                // onRewardArrived skips it. A null or empty appUserId sends no
                                // report on either path.
                                if (adHolder.delayedReport) {
                                    if (adHolder.appUserId != null && !adHolder.appUserId.equals("")) {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(1000);
                                                } catch (InterruptedException e) {
                                                }
                                                // The timestamp is in seconds and goes into both the
                                                // signed string and the report, so the two agree.
                                                long time = System.currentTimeMillis() / 1000;
                                                String sign = DebugLog.sign(new StringBuilder().append(scene)
                                                        .append(requestId).append(time).append(adHolder.appUserId));
                                                new ReportClient().reportReward(context, time, scene, adHolder.appUserId, adHolder.extend, requestId, sign);
                                            }
                                        }).start();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdClick() {
                        AppUtil.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ReportClient.reportClick(context, scene, "dm",
                                        placementId, adHolder.bidFloor, adHolder.discountRate, adHolder.appUserId, requestId);
                                if (rewardListener != null) {
                                    rewardListener.onClick();
                                }
                            }
                        });
                    }

                    @Override
                    public void onVideoComplete() {
                        AppUtil.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (rewardListener != null) {
                                    rewardListener.onVideoEnd();
                                }
                            }
                        });
                    }

                    // Video errors and skips do nothing beyond an empty post to the main handler.
                    @Override
                    public void onVideoError() {
                        AppUtil.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }

                    @Override
                    public void onAdClose() {
                        AppUtil.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (rewardListener != null) {
                                    rewardListener.onClose();
                                }
                            }
                        });
                    }

                    @Override
                    public void onRewardArrived(final boolean isReward, Bundle arg1) {
                        AppUtil.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A false isReward ends here, with no report and no onReward.
                                if (!isReward) {
                                    return;
                                }
                                // The report is sent at reward time only without delayedReport, so
                                // each earned reward is reported through exactly one path.
                                if (!adHolder.delayedReport) {
                                    if (adHolder.appUserId != null && !adHolder.appUserId.equals("")) {
                                        long time = System.currentTimeMillis() / 1000;
                                        String sign = DebugLog.sign(new StringBuilder().append(scene)
                                                .append(requestId).append(time).append(adHolder.appUserId));
                                        new ReportClient().reportReward(context, time, scene, adHolder.appUserId, adHolder.extend, requestId, sign);
                                    }
                                }
                                if (rewardListener != null) {
                                    // The caller's reward listener is called for an earned reward
                                    // whether or not the server report was sent.
                                    rewardListener.onReward(RewardEncoder.encode(requestId + AppUtil.getAppSuffix()));
                                }
                            }
                        });
                    }

                    @Override
                    public void onSkipVideo() {
                        AppUtil.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
                // The rendered ad is kept in the holder's splashAd field, and the bid check below
                // reads its price from there.
                adHolder.splashAd = ad;
                // In bidding, a price at or above the floor becomes the new bidFloor, truncated to
                // int: floor 300 and bid 350.7 give 350. A lower price records an error, sets
                // lossCode to FLOOR_PRICE_OVERSHOOT and reports onError.
                if (adHolder.bidding) {
                    if (adHolder.splashAd.getBidPrice() >= adHolder.bidFloor) {
                        adHolder.bidFloor = (int) adHolder.splashAd.getBidPrice();
                    } else {
                        ReportClient.recordError("dm", placementId, requestId, "bidding-eCpm<后台设定");
                        AdLogUtil.log(adHolder.adType, DebugLog.prefix("dm-").append(placementId).append("-").append(adHolder.splashAd.getBidPrice()).append("-bidding-eCpm<后台设定").toString());
                        adHolder.lossCode = DMAdBiddingCode.FLOOR_PRICE_OVERSHOOT;
                        if (adListener != null) {
                            adListener.onError("dm", placementId);
                        }
                        return;
                    }
                }
                // Without bidding, the configured bidFloor itself is the price that gets
                // discounted.
                double ecpm = adHolder.bidFloor;
                // Scales the price by (10000 - discountRate) / 10000, the rate in hundredths of a
                // percent: a price of 500 with 1000 gives (int)(0.9 * 500) = 450.
                adHolder.bidFloor = (int) ((10000 - adHolder.discountRate) / 10000.0 * ecpm);
                // bidFloor now holds the discounted price; it is recorded and passed to onSuccess.
                ReportClient.recordLoad("dm", adHolder.bidFloor, adHolder.discountRate, placementId, requestId);
                if (adListener != null) {
                    adListener.onSuccess("dm", placementId, adHolder.bidFloor);
                }
            }
        });
    }

    /**
     * Setting adLoaded makes a late onRenderSuccess return at once, and lossCode is set to
     * EXCEPTION_RESPONSE before the error code is recorded.
     */
    @Override
    public void onLoadFail(final int code, final String msg) {
        AppUtil.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adHolder.adLoaded) {
                    return;
                }
                adHolder.adLoaded = true;
                adHolder.lossCode = DMAdBiddingCode.EXCEPTION_RESPONSE;
                ReportClient.recordError("dm", placementId, requestId, code);
                DebugLog.log(DebugLog.prefix("dm-").append(placementId).append("-").append(code).append("---"), msg, adHolder.adType);
                if (adListener != null) {
                    adListener.onError("dm", placementId);
                }
            }
        });
    }

    /**
     * Same steps as onLoadFail, sharing the same adLoaded guard, so whichever failure or success
     * runs first wins.
     */
    @Override
    public void onRenderFail(final int code, final String msg) {
        AppUtil.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adHolder.adLoaded) {
                    return;
                }
                adHolder.adLoaded = true;
                adHolder.lossCode = DMAdBiddingCode.EXCEPTION_RESPONSE;
                ReportClient.recordError("dm", placementId, requestId, code);
                DebugLog.log(DebugLog.prefix("dm-").append(placementId).append("-").append(code).append("---"), msg, adHolder.adType);
                if (adListener != null) {
                    adListener.onError("dm", placementId);
                }
            }
        });
    }
}
