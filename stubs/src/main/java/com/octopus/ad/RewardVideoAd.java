// Stand-in for the Octopus ad SDK: the win and loss notices of a loaded ad.
package com.octopus.ad;

public class RewardVideoAd {
    public void sendWinNotice(int price) {
    }

    public void sendLossNotice(int price, String code, String winner) {
    }
}
