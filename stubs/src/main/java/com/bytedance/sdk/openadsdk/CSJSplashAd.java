// Stand-in for the CSJ (Pangle) ad SDK: a splash ad, shown as a coloured view; a run taps it
// through click() and close().
package com.bytedance.sdk.openadsdk;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import standin.StandIn;

public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private SplashAdListener listener;

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        View view = new View(container.getContext());
        view.setBackgroundColor(Color.RED);
        container.addView(view);
        StandIn.shown = this;
        listener.onSplashAdShow(this);
    }

    public void click() {
        listener.onSplashAdClick(this);
    }

    public void close() {
        listener.onSplashAdClose(this, 1);
    }
}
