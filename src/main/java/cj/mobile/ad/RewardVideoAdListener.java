/*
 * Receives rewarded-video events from the Sigmob SDK for a SigmobAdapter, reports one load outcome
 * per position and then forwards playback events to the CJRewardListener. Load success and load
 * error share the adapter's loadStates entry for posId, and both also set the failure state
 * through SigmobAdapter.setLoadFailed. A successful load is priced from the ad's eCPM string,
 * discounted and reported. Depending on rewardOnPlay, the reward is reported to the server either
 * one second after playback starts or on the SDK's reward event. Both paths need a non-empty
 * appUserId and carry a signature from DebugLog.sign.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.listener.CJRewardListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.AppUtil;
import cj.mobile.report.ReportClient;
import cj.mobile.report.RewardEncoder;
import cj.mobile.log.AdLogUtil;
import cj.mobile.util.DebugLog;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

public class RewardVideoAdListener implements WindRewardVideoAdListener {
    public final SigmobAdapter rewardLoader;
    public final String posId;
    public final String requestId;
    public final AdCallback callback;
    public final Context context;
    /**
     * positionId is the key used in show, click and reward reports and in the signature; posId
     * identifies the position in load reports and in loadStates.
     */
    public final String positionId;
    public final CJRewardListener listener;

    public RewardVideoAdListener(SigmobAdapter rewardLoader, String posId, String requestId, AdCallback callback, Context context, String positionId, CJRewardListener listener) {
        this.rewardLoader = rewardLoader;
        this.posId = posId;
        this.requestId = requestId;
        this.callback = callback;
        this.context = context;
        this.positionId = positionId;
        this.listener = listener;
    }

    @Override
    public void onRewardAdLoadSuccess(String p0) {
        if (rewardLoader.loadStates.get(posId)) {
            return;
        }
        rewardLoader.loadStates.put(posId, true);
        // The failure state is cleared here even when the checks below then reject the ad.
        SigmobAdapter.setLoadFailed(rewardLoader, false);

        // The SDK's success call is reported as an error unless the adapter already holds the ad
        // object.
        if (rewardLoader.rewardVideoAd == null) {
            ReportClient.recordError(
                    "",
                    posId,
                    requestId,
                    "AD=null"
            );
            DebugLog.appendPosAndLog(DebugLog.newBuilder(""), posId, "", rewardLoader.adType);
            if (callback != null) {
                callback.onError("", posId);
            }
            return;
        }
        if (rewardLoader.bidding) {
            // A null eCPM skips the floor check and keeps the current bidFloor. Otherwise the
            // string is parsed as an int, so "420" against a floor of 300 sets bidFloor to 420.
            if (rewardLoader.rewardVideoAd.getEcpm() == null) {
            } else {
                int ecpm = Integer.parseInt(rewardLoader.rewardVideoAd.getEcpm());
                if (ecpm < rewardLoader.bidFloor) {
                    ReportClient.recordError(
                            "",
                            posId,
                            requestId,
                            ""
                    );
                    DebugLog.appendPosAndLog(
                            DebugLog.newBuilder(""),
                            posId,
                            "",
                            rewardLoader.adType);
                    if (callback != null) {
                        callback.onError("", posId);
                    }
                    return;
                }
                rewardLoader.bidFloor = ecpm;
            }
        }

        // scale the price by (10000 - discountRate) / 10000
        rewardLoader.bidFloor = (int) (rewardLoader.bidFloor * ((10000 - rewardLoader.discountRate) / 10000.0));

        ReportClient.recordLoad(
                "",
                rewardLoader.bidFloor,
                rewardLoader.discountRate,
                posId,
                requestId
        );
        if (callback != null) {
            callback.onSuccess("", posId, rewardLoader.bidFloor);
        }
    }

    @Override
    public void onRewardAdLoadError(WindAdError p0, String p1) {
        if (rewardLoader.loadStates.get(posId)) {
            return;
        }
        // The failure state is recorded before the guard flag is set and before the error is
        // reported.
        SigmobAdapter.setLoadFailed(rewardLoader, true);
        rewardLoader.loadStates.put(posId, true);

        ReportClient.recordError(
                "",
                posId,
                requestId,
                p0.getErrorCode()
        );
        AdLogUtil.logError(
                "reward",
                posId + "" + p0.getErrorCode() + "" + p0.getMessage());
        if (callback != null) {
            callback.onError("", posId);
        }
    }

    @Override
    public void onRewardAdPreLoadSuccess(String p0) {
    }

    @Override
    public void onRewardAdPreLoadFail(String p0) {
    }

    @Override
    public void onRewardAdPlayStart(String p0) {
        // The show report uses bidFloor as it stands at playback, which is the discounted price
        // from the load.
        ReportClient.reportShow(
                context,
                positionId,
                "",
                posId,
                rewardLoader.bidFloor,
                rewardLoader.discountRate,
                rewardLoader.appUserId,
                requestId
        );
        if (listener != null) {
            listener.onShow();
            listener.onVideoStart();
        }
        // With rewardOnPlay, the reward is reported from playback start instead of from
        // onRewardAdRewarded, and only when appUserId is non-empty.
        if (rewardLoader.rewardOnPlay && rewardLoader.appUserId != null && !rewardLoader.appUserId.equals("")) {
            // report the reward one second after playback starts
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interrupt ends the wait early, and the report is then sent at once.
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                    }
                    // The timestamp is in whole seconds. The signature covers positionId,
                    // requestId, this time and appUserId in that order, and the same values are
                    // sent with it.
                    long time = System.currentTimeMillis() / 1000;
                    String sign = DebugLog.sign(new StringBuilder()
                            .append(positionId)
                            .append(requestId)
                            .append(time)
                            .append(rewardLoader.appUserId));
                    new ReportClient().reportReward(
                            context,
                            time,
                            positionId,
                            rewardLoader.appUserId,
                            rewardLoader.extend,
                            requestId,
                            sign
                    );
                }
            }).start();
        }
    }

    @Override
    public void onRewardAdPlayEnd(String p0) {
        if (listener != null) {
            listener.onVideoEnd();
        }
    }

    @Override
    public void onRewardAdPlayError(WindAdError p0, String p1) {
        // Playback errors are not guarded by loadStates, so callback.onError can follow an earlier
        // onSuccess for the same position.
        ReportClient.recordError(
                "",
                posId,
                requestId,
                p0.getErrorCode()
        );
        AdLogUtil.logError(
                "reward",
                "" + p0.getErrorCode() + "" + p0.getMessage());
        if (callback != null) {
            callback.onError("", posId);
        }
    }

    @Override
    public void onRewardAdClicked(String p0) {
        ReportClient.reportClick(
                context,
                positionId,
                "",
                posId,
                rewardLoader.bidFloor,
                rewardLoader.discountRate,
                rewardLoader.appUserId,
                requestId
        );
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void onRewardAdClosed(String p0) {
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onRewardAdRewarded(WindRewardInfo p0, String p1) {
        // Without rewardOnPlay the server report is made here. With it, the report was already
        // sent from onRewardAdPlayStart, so this branch keeps the reward from being reported
        // twice.
        if (!rewardLoader.rewardOnPlay) {
            if (rewardLoader.appUserId != null && !rewardLoader.appUserId.equals("")) {
                long time = System.currentTimeMillis() / 1000;
                String sign = DebugLog.sign(new StringBuilder()
                        .append(positionId)
                        .append(requestId)
                        .append(time)
                        .append(rewardLoader.appUserId));
                new ReportClient().reportReward(
                        context,
                        time,
                        positionId,
                        rewardLoader.appUserId,
                        rewardLoader.extend,
                        requestId,
                        sign
                );
            }
        }
        if (listener != null) {
            // The listener is told of the reward in both modes, with the encoded value of
            // requestId followed by AppUtil.getAppSuffix().
            listener.onReward(RewardEncoder.encode(requestId + AppUtil.getAppSuffix()));
        }
    }
}
