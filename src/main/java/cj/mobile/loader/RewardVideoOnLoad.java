/*
 * Calls the reward video's listener.onLoad() when run. A null listener at that moment throws
 * NullPointerException.
 */
package cj.mobile.loader;

import cj.mobile.CJRewardVideo;

public class RewardVideoOnLoad implements Runnable {
    public final CJRewardVideo rewardVideo;

    public RewardVideoOnLoad(CJRewardVideo rewardVideo) {
        this.rewardVideo = rewardVideo;
    }

    @Override
    public void run() {
        rewardVideo.listener.onLoad();
    }
}
