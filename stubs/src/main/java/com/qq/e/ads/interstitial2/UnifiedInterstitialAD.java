// Stand-in for the GDT ad SDK: an interstitial that loads once and plays the user's taps.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import standin.StandIn;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The answer comes from StandIn.noFill on the main looper and no ad is ever requested from the
     * GDT server, so a load fails only for a slot listed there.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StandIn.noFill.contains(posId)) {
                listener.onNoAD(new AdError(5004, "no fill"));
            } else {
                listener.onADReceive();
            }
        });
    }

    public int getECPM() {
        return StandIn.price.getOrDefault(posId, 0);
    }

    public void setDownloadConfirmListener(DownloadConfirmListener confirmListener) {
    }

    public void show(Activity activity) {
        StandIn.shown = this;
        listener.onADOpened();
        listener.onADExposure();
    }

    public void click() {
        listener.onADClicked();
    }

    public void close() {
        listener.onADClosed();
    }

    public void sendWinNotification(Map<String, Object> ext) {
    }

    public void sendLossNotification(Map<String, Object> ext) {
    }

    public void destroy() {
    }
}
