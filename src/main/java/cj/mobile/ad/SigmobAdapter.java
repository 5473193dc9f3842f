package cj.mobile.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cj.mobile.log.AdLogUtil;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;

import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one Sigmob slot's ads, prices and flags; the loaders reuse it per slot id.
 */
public class SigmobAdapter {
    public boolean bidding;
    public int discountRate;
    /** The floor, then the bid, then the discounted price. */
    public int bidFloor;
    public Map<String, Boolean> loadStates = new HashMap<>();
    public String adType;
    /** 3 interstitial, 5 reward. */
    public int adTypeCode;
    public String requestId;
    /** The app's user id (u_id). */
    public String appUserId;
    /** The app's extend data for the reward report. */
    public String extend;
    /** Report the reward when the video starts. */
    public boolean rewardOnPlay;
    public boolean loadFailed;
    public AdCallback callback;
    public WindNewInterstitialAd interstitialAd;
    public WindRewardVideoAd rewardVideoAd;

    /**
     * Runs on the main looper. A timeout also sets loadFailed, so a later loss notice gives reason
     * 2.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String key = (String) msg.obj;
            if (loadStates.get(key)) {
                return;
            }
            loadStates.put(key, true);
            loadFailed = true;
            AdLogUtil.log(adType, "sig-" + key + "----timeOut");
            ReportClient.recordError("sig", key, requestId, "timeOut");
            if (callback != null) {
                callback.onError("sig", key);
            }
        }
    };

    public static void setLoadFailed(SigmobAdapter adapter, boolean failed) {
        adapter.loadFailed = failed;
    }

    /** Clears the last load's state; the rate, floor and bidding flag stay. */
    public void reset() {
        loadFailed = false;
    }

    /**
     * Init runs on a new thread, so this returns before the SDK is ready.
     */
    public void init(Context context, String appId, String appKey) {
        new Thread(new SigmobInitTask(this, appId, appKey, context)).start();
    }

    public void sendWinNotice(int secondPrice) {
        // On a win, the second price is sent as the price.
        notice(true, secondPrice);
    }

    public void sendLossNotice(int winPrice) {
        notice(false, winPrice);
    }

    private void notice(boolean win, int price) {
        // Notices are sent only in bidding mode.
        if (!bidding) {
            return;
        }
        Map<String, Object> info = new HashMap<>();
        info.put("price", price);
        if (!win) {
            // The loss reason is 2 after a failed or timed-out load, and 1 otherwise.
            info.put("lossReason", loadFailed ? 2 : 1);
        }
        // The notice goes to the ad that matches adTypeCode. If that ad is null, nothing is sent.
        if (adTypeCode == 3 && interstitialAd != null) {
            interstitialAd.sendNotice(win, info);
        } else if (adTypeCode == 5 && rewardVideoAd != null) {
            rewardVideoAd.sendNotice(win, info);
        }
    }
}
