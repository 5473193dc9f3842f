/*
 * Load results go to the AdCallback with holder.bidFloor as the price and "sup" as both platform
 * and placement. Show, click and reward events are reported to the server and passed to the
 * caller's CJRewardListener. holder.rewarded chooses how the server reward report is sent: when
 * true, DelayedRewardReportTask sends it one second after onShow; when false, notifyReward sends
 * it directly. Both paths need a non-empty holder.appUserId.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.action.AdActionListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.AppUtil;
import cj.mobile.report.ReportClient;
import cj.mobile.report.RewardEncoder;
import cj.mobile.util.DebugLog;

/**
 * Listener of one sup reward video: reports its load, show, click and reward to the server and
 * tells the caller's listener.
 */
public class RewardAdCallbackImpl implements AdActionListener {
    public final Context context;
    public final String placementId;
    public final String requestId;
    public final CJRewardListener rewardListener;
    public final AdCallback callback;
    public final SlotConfig holder;

    public RewardAdCallbackImpl(SlotConfig holder,
                                Context context,
                                String placementId,
                                String requestId,
                                CJRewardListener rewardListener,
                                AdCallback callback) {
        this.holder = holder;
        this.context = context;
        this.placementId = placementId;
        this.requestId = requestId;
        this.rewardListener = rewardListener;
        this.callback = callback;
    }

    @Override
    public void onLoad() {
        // The load is recorded with a zero discount rate, and bidFloor is passed on unchanged.
        ReportClient.recordLoad("sup", holder.bidFloor, 0, "sup", requestId);
        if (callback != null) {
            callback.onSuccess("sup", "sup", holder.bidFloor);
        }
    }

    @Override
    public void onError(int code, String msg) {
        ReportClient.recordError("sup", "sup", requestId, code);
        if (callback != null) {
            callback.onError("sup", "sup");
        }
    }

    @Override
    public void onShow() {
        // placementId goes in the scene position, and show and click reports carry zero price and
        // zero rate.
        ReportClient.reportShow(context, placementId, "sup", "sup", 0, 0, holder.appUserId, requestId);
        if (rewardListener != null) {
            rewardListener.onShow();
            rewardListener.onVideoStart();
        }
        // The delayed report runs on a new thread, so its one-second wait does not block this
        // thread.
        if (holder.rewarded && holder.appUserId != null && !holder.appUserId.equals("")) {
            new Thread(new DelayedRewardReportTask(this)).start();
        }
    }

    @Override
    public void onVideoEnd() {
        if (rewardListener != null) {
            rewardListener.onVideoEnd();
        }
    }

    @Override
    public void onClose() {
        if (rewardListener != null) {
            rewardListener.onClose();
        }
    }

    /**
     * Sends the server report only when holder.rewarded is false, because otherwise onShow already
     * scheduled it. The caller's onReward always runs, with the encoded request id plus app
     * suffix.
     */
    public void notifyReward() {
        if (!holder.rewarded) {
            if (holder.appUserId != null
                    && !holder.appUserId.equals("")) {
                long time = System.currentTimeMillis() / 1000;
                String sign = DebugLog.sign(new StringBuilder().append(placementId).append(requestId)
                        .append(time).append(holder.appUserId));
                ReportClient client = new ReportClient();
                client.reportReward(context, time, placementId, holder.appUserId,
                        holder.extend, requestId, sign);
            }
        }
        if (rewardListener != null) {
            rewardListener.onReward(RewardEncoder.encode(requestId + AppUtil.getAppSuffix()));
        }
    }

    /**
     * The placementId parameter hides the field. The field goes in the report, and both values are
     * passed to AppUtil.appAdListener when type is 3.
     */
    @Override
    public void onAdClick(int type, String placementId) {
        ReportClient.reportClick(context, this.placementId, "sup", "sup",
                0, 0, holder.appUserId, requestId);
        if (rewardListener != null) {
            rewardListener.onClick();
        }
        if (type == 3) {
            if (AppUtil.appAdListener != null) {
                AppUtil.appAdListener.onClick(this.placementId, placementId);
            }
        }
    }
}
