/*
 * Runs one reward-video load through SupLoader. It replaces the owner's SlotConfig with a new one,
 * copies the priority, user id, extend data and reward-on-show flag onto it, and records the
 * request. It then starts a SupLoader whose RewardAdCallbackImpl carries the slot config, the app
 * listener and callback.
 */
package cj.mobile.loader;

import android.content.Context;

import cj.mobile.CJRewardVideo;
import cj.mobile.ad.SlotConfig;
import cj.mobile.ad.RewardAdCallbackImpl;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.sup.SupLoader;

public class RewardVideoSupLoader implements Runnable {
    public final CJRewardVideo owner;
    public final int priority;
    public final AdCallback callback;

    public RewardVideoSupLoader(CJRewardVideo owner, int priority, AdCallback callback) {
        this.owner = owner;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A new SlotConfig replaces any earlier one on every run.
        owner.supAd = new SlotConfig();
        SlotConfig supAd = owner.supAd;
        supAd.bidFloor = priority;
        supAd.appUserId = owner.appUserId;
        supAd.extend = owner.extend;
        supAd.rewarded = owner.rewardOnShow;
        Context context = owner.context;
        String positionId = owner.positionId;
        String requestId = owner.requestId;
        CJRewardListener listener = owner.listener;
        // "sup" is used as both the platform and the ad id in the request record.
        ReportClient.recordRequest("sup", "sup", requestId);
        supAd.supLoader = new SupLoader();
        // The bid floor reaches SupLoader before load is called.
        supAd.supLoader.setBidFloor(supAd.bidFloor);
        supAd.supLoader.load(context, positionId, requestId, new RewardAdCallbackImpl(supAd, context, positionId, requestId, listener, callback));
    }
}
