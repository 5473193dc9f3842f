/*
 * Receives one Jj incentive ad's callbacks and turns them into CJ events and server reports.
 * onLoaded and onFailed settle the load once per adId through the adapter's shared loadStates map.
 * Whichever comes first settles it, and any later one returns at once. The show, click, close,
 * video-end and reward callbacks go to the app's CJRewardListener and report the adapter's current
 * price. The server reward report is sent from one place only: a second after the show when
 * adapter.rewardOnPlay is set, otherwise on the SDK's reward callback. In both cases it needs a
 * non-empty appUserId.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.listener.CJRewardListener;
import cj.mobile.log.AdLogUtil;
import cj.mobile.report.AdCallback;
import cj.mobile.report.AppUtil;
import cj.mobile.report.ReportClient;
import cj.mobile.report.RewardEncoder;
import cj.mobile.util.DebugLog;

import com.jajepay.views.JjSdk;

/**
 * Answers one Jj reward request and reports its show, click and reward.
 */
public class JjRewardListener implements JjSdk.IncentiveListener {
    public final JjAdapter adapter;
    public final String adId;
    public final String requestId;
    public final AdCallback callback;
    public final Context context;
    public final String positionId;
    public final CJRewardListener listener;

    public JjRewardListener(JjAdapter adapter, String adId, String requestId, AdCallback callback, Context context, String positionId, CJRewardListener listener) {
        this.adapter = adapter;
        this.adId = adId;
        this.requestId = requestId;
        this.callback = callback;
        this.context = context;
        this.positionId = positionId;
        this.listener = listener;
    }

    @Override
    public void onLoaded(JjSdk.IncentiveAd ad) {
        // The entry for adId must already be in loadStates, because get returns a Boolean that is
        // unboxed here; true means a failure or an earlier load already answered.
        if (adapter.loadStates.get(adId)) {
            return;
        }
        adapter.loadStates.put(adId, true);
        adapter.rewardAd = ad;
        // The price is cut by discountRate parts in 10000 and truncated: floor 500 at rate 2000
        // gives 500 × 0.8 = 400, and floor 333 at rate 1500 gives 283.05, stored as 283.
        adapter.bidFloor = (int) (adapter.bidFloor * ((10000 - adapter.discountRate) / 10000.0));
        ReportClient.recordLoad(adapter.platform, adapter.bidFloor, adapter.discountRate, adId, requestId);
        if (callback != null) {
            callback.onSuccess(adapter.platform, adId, adapter.bidFloor);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (adapter.loadStates.get(adId)) {
            return;
        }
        adapter.loadStates.put(adId, true);
        ReportClient.recordError(adapter.platform, adId, requestId, code);
        AdLogUtil.logError(adapter.adType, adId + "-" + code + "-" + msg);
        if (callback != null) {
            callback.onError(adapter.platform, adId);
        }
    }

    @Override
    public void onShow() {
        ReportClient.reportShow(context, positionId, adapter.platform, adId, adapter.bidFloor, adapter.discountRate, adapter.appUserId, requestId);
        if (listener != null) {
            listener.onShow();
            listener.onVideoStart();
        }
        // In show mode the reward report waits one second on a new thread instead of the
        // callback's thread; an interrupt only ends the wait early, and the report still goes out.
        if (adapter.rewardOnPlay && hasUser()) {
            // report the reward one second after playback starts
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                    }
                    reportReward();
                }
            }).start();
        }
    }

    @Override
    public void onClick() {
        ReportClient.reportClick(context, positionId, adapter.platform, adId, adapter.bidFloor, adapter.discountRate, adapter.appUserId, requestId);
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void onClose() {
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
    public void onReward() {
        // Reward mode: the report is sent here only when onShow did not already schedule it.
        if (!adapter.rewardOnPlay && hasUser()) {
            reportReward();
        }
        if (listener != null) {
            // The app gets a token built from requestId plus the app suffix whether or not a
            // server report was sent.
            listener.onReward(RewardEncoder.encode(requestId + AppUtil.getAppSuffix()));
        }
    }

    /**
     * A null or empty appUserId means no server reward report in either mode.
     */
    private boolean hasUser() {
        return adapter.appUserId != null && !adapter.appUserId.equals("");
    }

    private void reportReward() {
        // The timestamp is in whole seconds. The sign covers positionId, requestId, that timestamp
        // and appUserId joined in this order, so the report must carry the same values.
        long time = System.currentTimeMillis() / 1000;
        String sign = DebugLog.sign(new StringBuilder().append(positionId).append(requestId).append(time).append(adapter.appUserId));
        new ReportClient().reportReward(context, time, positionId, adapter.appUserId, adapter.extend, requestId, sign);
    }
}
