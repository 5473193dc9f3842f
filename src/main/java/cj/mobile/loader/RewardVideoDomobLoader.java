/*
 * Starts one Domob reward-template load for a slot id. A fresh DomobAdapter replaces any earlier
 * one in owner.domobMap. It takes the owner's discount, request id, user id, extend and
 * reward-on-show setting, plus this entry's bidding flag and its priority as bid floor. A message
 * carrying adId goes to the adapter's handler after 3000 ms. DomobRewardAdListener gets the
 * adapter, id, callback and the owner's context, position and listener, so the load results and
 * the timeout both act on this one adapter.
 */
package cj.mobile.loader;

import android.os.Message;

import cj.mobile.CJRewardVideo;
import cj.mobile.ad.DomobAdapter;
import cj.mobile.ad.DomobRewardAdListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.domob.sdk.common.config.DMAdConfig;
import com.domob.sdk.platform.DMAdSdk;

/**
 * Runnable that loads a Domob reward template for one slot.
 */
public class RewardVideoDomobLoader implements Runnable {
    public final CJRewardVideo owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public RewardVideoDomobLoader(CJRewardVideo owner, String adId, boolean bidding, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        DomobAdapter adapter = new DomobAdapter();
        owner.domobMap.put(adId, adapter);
        adapter.bidding = bidding;
        adapter.discountRate = owner.discountRate;
        adapter.bidFloor = priority;
        adapter.callback = callback;
        adapter.requestId = owner.requestId;
        adapter.appUserId = owner.appUserId;
        adapter.extend = owner.extend;
        adapter.delayedReport = owner.rewardOnShow;
        adapter.adType = "reward";
        // Logged under the tag "reward" as "dm-" followed by the id.
        DebugLog.logLoad("dm-", adId, adapter.adType);
        Message message = new Message();
        message.obj = adId;
        adapter.handler.sendMessageDelayed(message, 3000L);
        ReportClient.recordRequest("dm", adId, owner.requestId);
        DMAdSdk.getInstance().loadRewardAdTemplate(owner.context, new DMAdConfig().setCodeId(adId),
                new DomobRewardAdListener(adapter, adId, owner.requestId, callback, owner.context, owner.positionId, owner.listener));
    }
}
