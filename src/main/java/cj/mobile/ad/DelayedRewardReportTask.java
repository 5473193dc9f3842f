/*
 * Sends the server reward report for a sup reward video one second after the video starts showing.
 * RewardAdCallbackImpl.onShow runs it on a new thread when holder.rewarded is set and appUserId is
 * not empty.
 */
package cj.mobile.ad;

import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

public class DelayedRewardReportTask implements Runnable {
    public final RewardAdCallbackImpl owner;

    public DelayedRewardReportTask(RewardAdCallbackImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        long time = System.currentTimeMillis() / 1000;
        // The signed string joins placement id, request id, the seconds timestamp and user id, and
        // the report sends those same values.
        String sign = DebugLog.sign(new StringBuilder().append(owner.placementId).append(owner.requestId)
                .append(time).append(owner.holder.appUserId));
        ReportClient client = new ReportClient();
        client.reportReward(owner.context, time, owner.placementId,
                owner.holder.appUserId, owner.holder.extend, owner.requestId, sign);
    }
}
