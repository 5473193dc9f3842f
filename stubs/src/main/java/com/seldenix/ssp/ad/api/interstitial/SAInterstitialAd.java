// Stand-in for the Youtui ad SDK: an interstitial ad.
package com.seldenix.ssp.ad.api.interstitial;

import android.app.Activity;

import standin.StandIn;

public class SAInterstitialAd {
    private final String ecpm;
    private SAInterstitialAdInteractionListener listener;

    public SAInterstitialAd(String ecpm) {
        this.ecpm = ecpm;
    }

    public String getECPM() {
        return ecpm;
    }

    public void setInterstitialAdInteractionListener(SAInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Only onAdShow is sent; nothing is displayed.
     */
    public void show(Activity activity) {
        StandIn.shown = this;
        listener.onAdShow();
    }

    public void click() {
        listener.onAdClick();
    }

    public void close() {
        listener.onAdDismiss();
    }
}
