// Stand-in for the Kuaishou ad SDK: an interstitial shown over an Activity.
package com.kwad.sdk.api;

import android.app.Activity;

import standin.StandIn;

public class KsInterstitialAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();
    }

    private final int ecpm;
    private AdInteractionListener listener;

    KsInterstitialAd(int ecpm) {
        this.ecpm = ecpm;
    }

    public int getECPM() {
        return ecpm;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is put on screen by this stub and both arguments are ignored, whereas the real SDK
     * opens the interstitial over the given Activity.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        StandIn.shown = this;
        listener.onAdShow();
    }

    public void click() {
        listener.onAdClicked();
    }

    public void close() {
        listener.onAdClosed();
    }
}
