/*
 * Runs one reward-video load through the Jj SDK for a single ad slot id, guarded by a per-day
 * request limit. It always puts a new JjAdapter under adId in the owner's jjMap and copies the
 * discount rate, priority, user id, extend data and reward-on-show flag onto it. It records and
 * logs the request, then reads today's count from shared preferences. At or over
 * AppUtil.jjDailyLimit it reports an error. Otherwise it posts a delayed message keyed by adId,
 * counts the request, and asks the SDK for an incentive ad.
 */
package cj.mobile.loader;

import android.content.Context;
import android.os.Message;

import cj.mobile.CJRewardVideo;
import cj.mobile.ad.JjAdapter;
import cj.mobile.ad.JjRewardListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.log.AdLogUtil;
import cj.mobile.report.AdCallback;
import cj.mobile.report.AppUtil;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.jajepay.views.JjSdk;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RewardVideoJjLoader implements Runnable {
    public final CJRewardVideo owner;
    public final String adId;
    public final int priority;
    public final AdCallback callback;

    public RewardVideoJjLoader(CJRewardVideo owner, String adId, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A fresh adapter replaces any earlier one for adId on every run, so no state carries
        // over.
        owner.jjMap.put(adId, new JjAdapter());
        JjAdapter adapter = owner.jjMap.get(adId);
        adapter.discountRate = owner.discountRate;
        adapter.bidFloor = priority;
        adapter.appUserId = owner.appUserId;
        adapter.extend = owner.extend;
        // The owner's rewardOnShow is stored on the adapter as rewardOnPlay.
        adapter.rewardOnPlay = owner.rewardOnShow;
        Context context = owner.context;
        String positionId = owner.positionId;
        String requestId = owner.requestId;
        CJRewardListener listener = owner.listener;
        // The request is recorded before the limit check, so a request refused by the limit is
        // still recorded, and then an error is recorded too.
        ReportClient.recordRequest(adapter.platform, adId, requestId);
        DebugLog.log(new StringBuilder(), adapter.platform, "-", adId, "reward-load");
        // today's request count, kept in shared preferences under a per-day key
        int count;
        if (context == null) {
            // With no context the count is 0, so the limit check passes unless the limit itself is
            // 0 or less.
            count = 0;
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // The key is "jj" followed by the day formatted as yyyy-MM-dd, so the count starts
            // over each calendar day in the device's default time zone.
            String key = DebugLog.builderOf("jj").append(format.format(new Date())).toString();
            // The preferences file is named cj_sp plus the package name and opened with mode 0
            // (MODE_PRIVATE). A missing key reads as 0.
            count = context.getSharedPreferences(DebugLog.builderOf("cj_sp").append(context.getPackageName()).toString(), 0)
                    .getInt(key, 0);
        }
        // The check is inclusive. With a limit of 5, a stored count of 5 is refused and a count of
        // 4 proceeds.
        if (count >= AppUtil.jjDailyLimit) {
            AdLogUtil.logError("reward",
                    adapter.platform + "\u6bcf\u65e5\u6700\u591a\u8c03\u7528" + AppUtil.jjDailyLimit
                    + "\u6b21\u8be5\u4e0a\u6e38\u5e7f\u544a");
            ReportClient.recordError(adapter.platform, adId, requestId, DebugLog.builderOf("maxCount=").append(AppUtil.jjDailyLimit).toString());
            // Unlike the success path, this branch calls callback directly, so callback must be
            // non-null here.
            callback.onError(adapter.platform, adId);
        } else {
            adapter.callback = callback;
            adapter.requestId = requestId;
            adapter.adType = "reward";
            Message message = DebugLog.newMessage(false, adapter.loadStates, adId);
            message.obj = adId;
            adapter.handler.sendMessageDelayed(message, 3000L);
            // countRequest runs before the SDK request is made.
            adapter.countRequest(context);
            JjSdk.requestIncentiveAd(adId, new JjRewardListener(adapter, adId, requestId, callback, context, positionId, listener));
        }
    }
}
