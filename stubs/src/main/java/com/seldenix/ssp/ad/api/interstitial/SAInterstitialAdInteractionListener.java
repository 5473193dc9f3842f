// Stand-in for the Youtui ad SDK: the interstitial's events.
package com.seldenix.ssp.ad.api.interstitial;

public interface SAInterstitialAdInteractionListener {
    void onSkippedVideo();

    void onAdShow();

    void onAdError(int code, String msg);

    void onAdDismiss();

    void onAdClick();
}
