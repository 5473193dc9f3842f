// Stand-in for the Youtui ad SDK: the interstitial load callbacks.
package com.seldenix.ssp.ad.api.interstitial;

public interface SAInterstitialAdLoadListener {
    void onResourceLoad();

    void onError(int code, String msg);

    void onInterstitialAdLoad(SAInterstitialAd ad);
}
