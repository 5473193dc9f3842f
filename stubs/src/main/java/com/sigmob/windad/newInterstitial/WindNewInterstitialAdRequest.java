// Stand-in for the Sigmob ad SDK: an interstitial request for one slot.
package com.sigmob.windad.newInterstitial;

import java.util.Map;

public class WindNewInterstitialAdRequest {
    public final String slotId;

    public WindNewInterstitialAdRequest(String slotId, String userId, Map<String, Object> options) {
        this.slotId = slotId;
    }
}
