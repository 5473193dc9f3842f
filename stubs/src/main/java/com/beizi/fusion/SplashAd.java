// Stand-in for the BeiZi ad SDK: a splash that answers its load once on the main looper (failing for a
// slot in StandIn.noFill) and shows a plain coloured view in the container.
package com.beizi.fusion;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import standin.StandIn;

public class SplashAd {
    private final Context context;
    private final String slotId;
    private final AdListener listener;

    public SplashAd(Context context, View skipView, String slotId, AdListener listener, long timeoutMs) {
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd(int width, int height) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StandIn.noFill.contains(slotId)) {
                listener.onAdFailedToLoad(40003);
            } else {
                listener.onAdLoaded();
            }
        });
    }

    public int getECPM() {
        return StandIn.price.getOrDefault(slotId, 0);
    }

    public void show(ViewGroup container) {
        View view = new View(context);
        view.setBackgroundColor(Color.YELLOW);
        container.addView(view);
        StandIn.shown = this;
        listener.onAdShown();
    }

    public void click() {
        listener.onAdClicked();
    }

    public void close() {
        listener.onAdClosed();
    }
}
