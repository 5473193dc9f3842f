// Stand-in for the Octopus ad SDK: the events of a splash ad.
package com.octopus.ad;

public interface SplashAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int code);

    void onAdShown();

    void onAdClicked();

    void onAdTick(long millis);

    void onAdClosed();

    void onAdCacheLoaded(boolean cached);
}
