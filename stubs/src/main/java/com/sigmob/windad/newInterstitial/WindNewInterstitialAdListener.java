// Stand-in for the Sigmob ad SDK: the interstitial's callbacks.
package com.sigmob.windad.newInterstitial;

import com.sigmob.windad.WindAdError;

public interface WindNewInterstitialAdListener {
    void onInterstitialAdLoadSuccess(String slotId);

    void onInterstitialAdLoadError(WindAdError error, String slotId);

    void onInterstitialAdShow(String slotId);

    void onInterstitialAdClicked(String slotId);

    void onInterstitialAdClosed(String slotId);
}
