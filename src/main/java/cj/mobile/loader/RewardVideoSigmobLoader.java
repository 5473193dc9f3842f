/*
 * Loads one Sigmob reward video for a slot id. Unlike the other loaders, run keeps the
 * SigmobAdapter already held in owner.sigmobMap for the id and creates one only when none is
 * there. The adapter's bidding flag is set only at that creation. Each run refreshes the adapter's
 * settings and arms a 3000 ms timeout on its handler, with adId -> false in loadStates. It then
 * builds a new WindRewardVideoAd with the user id and attaches RewardVideoAdListener before
 * loadAd.
 */
package cj.mobile.loader;

import android.os.Message;

import cj.mobile.CJRewardVideo;
import cj.mobile.ad.RewardVideoAdListener;
import cj.mobile.ad.SigmobAdapter;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

/**
 * Runnable that builds and loads a Sigmob reward video for one slot.
 */
public class RewardVideoSigmobLoader implements Runnable {
    public final CJRewardVideo owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public RewardVideoSigmobLoader(CJRewardVideo owner, String adId, boolean bidding, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (owner.sigmobMap.get(adId) == null) {
            SigmobAdapter created = new SigmobAdapter();
            created.bidding = bidding;
            owner.sigmobMap.put(adId, created);
        }
        // From here on, bidding is read from the adapter rather than this entry. If the id was
        // first loaded with bidding false, a later run with bidding true still logs "reward-load"
        // and passes no bid floor.
        SigmobAdapter adapter = owner.sigmobMap.get(adId);
        adapter.discountRate = owner.discountRate;
        adapter.bidFloor = priority;
        adapter.reset();
        adapter.callback = callback;
        adapter.requestId = owner.requestId;
        adapter.appUserId = owner.appUserId;
        adapter.extend = owner.extend;
        adapter.rewardOnPlay = owner.rewardOnShow;
        adapter.adTypeCode = 5;
        adapter.adType = "reward";
        DebugLog.logLoad("sig-", adId, adapter.bidding ? "reward-load-bidding" : "reward-load");
        Message message = DebugLog.newMessage(false, adapter.loadStates, adId);
        message.obj = adId;
        adapter.handler.sendMessageDelayed(message, 3000L);
        ReportClient.recordRequest("sig", adId, owner.requestId);
        adapter.rewardVideoAd = new WindRewardVideoAd(new WindRewardAdRequest(adId, owner.appUserId, null));
        adapter.rewardVideoAd.setWindRewardVideoAdListener(new RewardVideoAdListener(adapter, adId, owner.requestId, callback, owner.context, owner.positionId, owner.listener));
        if (adapter.bidding) {
            adapter.rewardVideoAd.setBidFloor(adapter.bidFloor);
        }
        adapter.rewardVideoAd.loadAd();
    }
}
