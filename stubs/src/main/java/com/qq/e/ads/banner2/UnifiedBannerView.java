// Stand-in for the GDT ad SDK: the banner ad, of which only the bidding notices are called.
package com.qq.e.ads.banner2;

import java.util.Map;

public class UnifiedBannerView {
    public void sendWinNotification(Map<String, Object> ext) {
    }

    public void sendLossNotification(Map<String, Object> ext) {
    }
}
