// Stand-in for the Sigmob ad SDK: the reward video's callbacks.
package com.sigmob.windad.rewardVideo;

import com.sigmob.windad.WindAdError;

public interface WindRewardVideoAdListener {
    void onRewardAdLoadSuccess(String slotId);

    void onRewardAdLoadError(WindAdError error, String slotId);

    void onRewardAdPreLoadSuccess(String slotId);

    void onRewardAdPreLoadFail(String slotId);

    void onRewardAdPlayStart(String slotId);

    void onRewardAdPlayEnd(String slotId);

    void onRewardAdPlayError(WindAdError error, String slotId);

    void onRewardAdClicked(String slotId);

    void onRewardAdClosed(String slotId);

    void onRewardAdRewarded(WindRewardInfo info, String slotId);
}
