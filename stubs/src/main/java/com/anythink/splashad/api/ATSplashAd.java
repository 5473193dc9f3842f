// Stand-in for the Anythink (TopOn) ad SDK: a splash ad, answered once on the main looper.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import standin.StandIn;

public class ATSplashAd {
    private final String slotId;
    private final ATSplashAdListener listener;

    /**
     * timeoutMs is ignored in this stub, so onAdLoadTimeout is never called and onAdLoaded always
     * gets false, unlike the Anythink SDK, which reports a load that outlasts the timeout.
     */
    public ATSplashAd(Context context, String slotId, ATSplashAdListener listener, int timeoutMs) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.noFill.contains(slotId)) {
                    listener.onNoAdError(new AdError());
                } else {
                    listener.onAdLoaded(false);
                }
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(new ATAdInfo(slotId));
    }

    public void show(Activity activity, ViewGroup container) {
        View view = new View(container.getContext());
        view.setBackgroundColor(0xff993366);
        container.addView(view);
        StandIn.shown = this;
        listener.onAdShow(new ATAdInfo(slotId));
    }

    public void click() {
        listener.onAdClick(new ATAdInfo(slotId));
    }

    public void close() {
        listener.onAdDismiss(new ATAdInfo(slotId), new ATSplashAdExtraInfo());
    }
}
