// Stand-in for the GDT ad SDK: the reward video ad, of which only the bidding notices are called.
package com.qq.e.ads.rewardvideo;

import java.util.Map;

public class RewardVideoAD {
    public void sendWinNotification(Map<String, Object> ext) {
    }

    public void sendLossNotification(Map<String, Object> ext) {
    }
}
