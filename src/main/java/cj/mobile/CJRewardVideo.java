/*
 * Reward video facade on AdBase over csj, sup, jy, jj, sig and dm. loadAd runs a round and then
 * reads the position's reward_on_show flag, and loader maps each entry to its loader. notice sends
 * prices to dm and sig holders, and showAd plays the winner in the given activity. appUserId,
 * extend and rewardOnShow sit on this facade, which every loader and the RewardVideoOnLoad
 * runnable receive.
 */
package cj.mobile;

import android.app.Activity;
import android.content.Context;

import cj.mobile.ad.DomobAdapter;
import cj.mobile.ad.JjAdapter;
import cj.mobile.ad.SigmobAdapter;
import cj.mobile.ad.SlotConfig;
import cj.mobile.ad.AdSlot;
import cj.mobile.ad.CsjAdapter;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.loader.RewardVideoJjLoader;
import cj.mobile.loader.RewardVideoOnLoad;
import cj.mobile.loader.RewardVideoSigmobLoader;
import cj.mobile.loader.RewardVideoJyLoader;
import cj.mobile.loader.RewardVideoCsjLoader;
import cj.mobile.loader.RewardVideoSupLoader;
import cj.mobile.loader.RewardVideoDomobLoader;
import cj.mobile.report.AdCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Reward videos: loadAd runs a round over the position's platforms, showAd shows the winner, and
 * the reward reaches the app's listener and the ad server.
 */
public class CJRewardVideo extends AdBase<CJRewardListener> {
    /**
     * Keyed by config entry id, as are the other maps; sup alone lives in supAd.
     */
    public Map<String, CsjAdapter> csjMap = new HashMap<>();
    /** The app's own user id (u_id), for the server's reward callback. */
    public String appUserId;
    /** The app's extend data, sent with the reward callback. */
    public String extend;
    /** The position's reward_on_show: report the reward when the video shows, not when it rewards. */
    public boolean rewardOnShow;
    public Map<String, JjAdapter> jjMap = new HashMap<>();
    public Map<String, DomobAdapter> domobMap = new HashMap<>();
    public Map<String, SigmobAdapter> sigmobMap = new HashMap<>();
    public Map<String, AdSlot> jyMap = new HashMap<>();
    /** The sup channel's state, made anew by each of its loads. */
    public SlotConfig supAd;

    /**
     * Plain setters: the value stays on this facade until replaced, across loads.
     */
    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void loadAd(Context context, String adId, CJRewardListener listener) {
        load(context, adId, listener);
        // Read after load, from the position that load picked. An unknown position leaves position
        // null and the flag false, and a position without the key also gives false.
        rewardOnShow = position != null && position.optBoolean("reward_on_show");
    }

    public void showAd(Activity activity) {
        // Does nothing without a winner, including while a new loadAd's round is still running.
        if (winner == null) {
            return;
        }
        switch (winner.plat) {
            case "csj":
                csjMap.get(winner.id).rewardAd.showRewardVideoAd(activity);
                break;
            case "sup":
                // sup is shown from supAd, whatever the winner's id.
                supAd.supLoader.show(activity);
                break;
            case "jy":
                jyMap.get(winner.id).rewardVideo.show(activity);
                break;
            case "jj":
                jjMap.get(winner.id).rewardAd.show(activity);
                break;
            case "sig":
                sigmobMap.get(winner.id).rewardVideoAd.show(activity);
                break;
            case "dm":
                // dm plays its reward through the holder's splashAd field.
                domobMap.get(winner.id).splashAd.showRewardAd(activity);
                break;
            default:
                break;
        }
    }

    @Override
    protected Runnable loader(Entry entry, AdCallback callback) {
        switch (entry.plat) {
            case "csj":
                return new RewardVideoCsjLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "sup":
                // sup takes only the cpm, and jj below takes no bidding flag.
                return new RewardVideoSupLoader(this, entry.cpm, callback);
            case "jy":
                return new RewardVideoJyLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "jj":
                return new RewardVideoJjLoader(this, entry.id, entry.cpm, callback);
            case "sig":
                return new RewardVideoSigmobLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "dm":
                return new RewardVideoDomobLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            default:
                return null;
        }
    }

    /**
     * Only priced dm and sig entries get notices, and their losses carry just the winner's price.
     * Example: dm and sig tie at 400; dm wins if listed first and gets 400 as the second price,
     * while sig gets a loss at 400.
     */
    @Override
    protected void notice(Entry entry, boolean win, int price, String winPlat) {
        switch (entry.plat) {
            case "dm":
                if (win) {
                    domobMap.get(entry.id).sendWinNotice(price);
                } else {
                    domobMap.get(entry.id).sendLossNotice(price);
                }
                break;
            case "sig":
                if (win) {
                    sigmobMap.get(entry.id).sendWinNotice(price);
                } else {
                    sigmobMap.get(entry.id).sendLossNotice(price);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected Runnable loaded() {
        // Readiness goes through RewardVideoOnLoad, built with this facade, instead of a plain
        // listener call.
        return new RewardVideoOnLoad(this);
    }

    @Override
    protected void error(String code, String msg) {
        listener.onError(code, msg);
    }
}
