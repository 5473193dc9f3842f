package cj.mobile;

import android.app.Activity;
import android.content.Context;

import cj.mobile.ad.JjAdapter;
import cj.mobile.ad.SlotConfig;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.loader.RewardVideoOnLoad;
import cj.mobile.report.AdCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Reward videos: loadAd runs a round over the position's platforms, showAd shows the winner, and
 * the reward reaches the app's listener and the ad server.
 */
public class CJRewardVideo extends AdBase<CJRewardListener> {
    /** The app's own user id (u_id), for the server's reward callback. */
    public String appUserId;
    /** The app's extend data, sent with the reward callback. */
    public String extend;
    /** The position's reward_on_show: report the reward when the video shows, not when it rewards. */
    public boolean rewardOnShow;
    public Map<String, JjAdapter> jjMap = new HashMap<>();
    /** The sup channel's state, made anew by each of its loads. */
    public SlotConfig supAd;

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void loadAd(Context context, String adId, CJRewardListener listener) {
        load(context, adId, listener);
        rewardOnShow = position != null && position.optBoolean("reward_on_show");
    }

    public void showAd(Activity activity) {
        if (winner == null) {
            return;
        }
        switch (winner.plat) {
            default:
                break;
        }
    }

    @Override
    protected Runnable loader(Entry entry, AdCallback callback) {
        switch (entry.plat) {
            default:
                return null;
        }
    }

    @Override
    protected Runnable loaded() {
        return new RewardVideoOnLoad(this);
    }

    @Override
    protected void error(String code, String msg) {
        listener.onError(code, msg);
    }
}
