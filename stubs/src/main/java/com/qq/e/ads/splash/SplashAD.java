// Stand-in for the GDT ad SDK: a splash that loads once, shows a plain coloured view and plays the user's taps.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import standin.StandIn;

public class SplashAD {
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int timeout) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StandIn.noFill.contains(posId)) {
                listener.onNoAD(new AdError(5004, "no fill"));
            } else {
                listener.onADLoaded(System.currentTimeMillis() + 60000L);
            }
        });
    }

    public int getECPM() {
        return StandIn.price.getOrDefault(posId, 0);
    }

    public void setDownloadConfirmListener(DownloadConfirmListener confirmListener) {
    }

    /**
     * A plain blue view is added, no onADTick ever comes and the splash never dismisses itself,
     * where the GDT SDK counts down and dismisses when the time runs out.
     */
    public void showAd(ViewGroup container) {
        View view = new View(container.getContext());
        view.setBackgroundColor(Color.BLUE);
        container.addView(view);
        StandIn.shown = this;
        listener.onADPresent();
        listener.onADExposure();
    }

    public void click() {
        listener.onADClicked();
    }

    public void close() {
        listener.onADDismissed();
    }

    public void sendWinNotification(Map<String, Object> ext) {
    }

    public void sendLossNotification(Map<String, Object> ext) {
    }
}
