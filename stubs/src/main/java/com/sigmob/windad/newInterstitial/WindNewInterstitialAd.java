// Stand-in for the Sigmob ad SDK: an interstitial that loads from standin.StandIn and plays taps.
package com.sigmob.windad.newInterstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdError;

import java.util.Map;

import standin.StandIn;

public class WindNewInterstitialAd {
    private final String slotId;
    private WindNewInterstitialAdListener listener;

    public WindNewInterstitialAd(WindNewInterstitialAdRequest request) {
        slotId = request.slotId;
    }

    public void setWindNewInterstitialAdListener(WindNewInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setBidFloor(int floor) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StandIn.noFill.contains(slotId)) {
                listener.onInterstitialAdLoadError(new WindAdError(204, "no fill"), slotId);
            } else {
                listener.onInterstitialAdLoadSuccess(slotId);
            }
        });
    }

    public String getEcpm() {
        return String.valueOf(StandIn.price.getOrDefault(slotId, 0));
    }

    /**
     * The win or loss notice is dropped here, where the Sigmob SDK reports it to its server.
     */
    public void sendNotice(boolean win, Map<String, Object> info) {
    }

    public void show(Activity activity) {
        StandIn.shown = this;
        listener.onInterstitialAdShow(slotId);
    }

    public void click() {
        listener.onInterstitialAdClicked(slotId);
    }

    public void close() {
        listener.onInterstitialAdClosed(slotId);
    }
}
