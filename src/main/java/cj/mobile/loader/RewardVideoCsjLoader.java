/*
 * Loads one csj (TTAdSdk) reward video for one code id and answers the owner's round through the
 * AdCallback. run builds a fresh CsjAdapter, which replaces any earlier one in owner.csjMap under
 * the same id. It copies the owner's settings onto the adapter and arms a 3000 ms timeout on the
 * adapter's handler before calling the SDK. The adapter's loadedFlags entry for the id is the
 * shared done mark: whichever callback finds it false sets it true and answers, and any later one
 * returns at once.
 */
package cj.mobile.loader;

import android.content.Context;
import android.os.Message;

import cj.mobile.CJRewardVideo;
import cj.mobile.ad.CsjAdapter;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Runnable that loads a csj reward video for one code id through a new CsjAdapter kept per id.
 */
public class RewardVideoCsjLoader implements Runnable {
    public final CJRewardVideo owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public RewardVideoCsjLoader(CJRewardVideo owner, String adId, boolean bidding, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        final CsjAdapter adapter = new CsjAdapter();
        owner.csjMap.put(adId, adapter);
        adapter.ecpm = priority;
        adapter.discount = owner.discountRate;
        adapter.posId = adId;
        adapter.appUserId = owner.appUserId;
        adapter.extend = owner.extend;
        adapter.rewardOnShow = owner.rewardOnShow;
        final Context context = owner.context;
        final String positionId = owner.positionId;
        final String requestId = owner.requestId;
        final CJRewardListener listener = owner.listener;
        adapter.requestId = requestId;
        adapter.loadListener = callback;
        adapter.logTag = "reward";
        // Puts adId -> false into loadedFlags. This must happen before the SDK call, because both
        // callbacks unbox loadedFlags.get(adId), and a missing key would throw a
        // NullPointerException there.
        Message message = DebugLog.newMessage(false, adapter.loadedFlags, adId);
        message.obj = adId;
        adapter.timeOutHandler.sendMessageDelayed(message, 3000L);
        ReportClient.recordRequest(adapter.platformName, adId, requestId);
        AdSlot slot = new AdSlot.Builder().setCodeId(adId).build();
        TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (adapter.loadedFlags.get(adId)) {
                    return;
                }
                adapter.loadedFlags.put(adId, true);
                ReportClient.recordError(adapter.platformName, adId, requestId, code);
                callback.onError(adapter.platformName, adId);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                if (adapter.loadedFlags.get(adId)) {
                    return;
                }
                adapter.loadedFlags.put(adId, true);
                adapter.rewardAd = ad;
                // Applies the discount, given in ten-thousandths, and truncates the result: with
                // priority 1000 and discount 1000, 1000 * (9000 / 10000.0) = 900. The load record
                // and onSuccess below both carry this discounted price.
                adapter.ecpm = (int) (adapter.ecpm * ((10000 - adapter.discount) / 10000.0));
                ReportClient.recordLoad(adapter.platformName, adapter.ecpm, adapter.discount, adId, requestId);
                // The ad's listener is bound before onSuccess, so it is already in place by the
                // time the round hears of this entry.
                adapter.bindRewardListener(context, positionId, requestId, ad, listener);
                callback.onSuccess(adapter.platformName, adId, adapter.ecpm);
            }
        });
    }
}
