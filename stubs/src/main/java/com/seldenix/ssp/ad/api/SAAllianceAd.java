// Stand-in for the Youtui ad SDK: the loads, each answering once on the main thread.
package com.seldenix.ssp.ad.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAd;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAd;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAdLoadListener;

import java.util.Collections;

import standin.StandIn;

public class SAAllianceAd {
    private final Activity activity;

    SAAllianceAd(Activity activity) {
        this.activity = activity;
    }

    /**
     * The price is read from StandIn when the load is asked for, not when it answers, and no
     * request reaches the Youtui server for either load.
     */
    public void loadSAInterstitialAd(SAAllianceAdParams params, SAInterstitialAdLoadListener listener) {
        String price = String.valueOf(StandIn.price.getOrDefault(params.posId, 0));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StandIn.noFill.contains(params.posId)) {
                listener.onError(40004, "no fill");
            } else {
                listener.onInterstitialAdLoad(new SAInterstitialAd(price));
            }
        });
    }

    public void loadSAExpressFeedAd(SAAllianceAdParams params, SAExpressFeedAdLoadListener listener) {
        String price = String.valueOf(StandIn.price.getOrDefault(params.posId, 0));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StandIn.noFill.contains(params.posId)) {
                listener.onError(40004, "no fill");
            } else {
                listener.onExpressFeedAdLoad(Collections.singletonList(new SAExpressFeedAd(activity, price)));
            }
        });
    }
}
