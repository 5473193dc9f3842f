// Stand-in for the Sigmob ad SDK: the reward's details (none are read).
package com.sigmob.windad.rewardVideo;

public class WindRewardInfo {
}
