// Stand-in for the Sigmob ad SDK: a reward video request for one slot.
package com.sigmob.windad.rewardVideo;

import java.util.Map;

public class WindRewardAdRequest {
    public final String slotId;

    public WindRewardAdRequest(String slotId, String userId, Map<String, Object> options) {
        this.slotId = slotId;
    }
}
