// Stand-in for the Sigmob ad SDK: a reward video that loads from standin.StandIn and plays taps.
package com.sigmob.windad.rewardVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdError;

import java.util.Map;

import standin.StandIn;

public class WindRewardVideoAd {
    private final String slotId;
    private WindRewardVideoAdListener listener;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        slotId = request.slotId;
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void setBidFloor(int floor) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StandIn.noFill.contains(slotId)) {
                listener.onRewardAdLoadError(new WindAdError(204, "no fill"), slotId);
            } else {
                listener.onRewardAdLoadSuccess(slotId);
            }
        });
    }

    public String getEcpm() {
        return String.valueOf(StandIn.price.getOrDefault(slotId, 0));
    }

    public void sendNotice(boolean win, Map<String, Object> info) {
    }

    /**
     * No video plays: show() reports the start at once, and the end and the reward come only when
     * a run calls complete().
     */
    public void show(Activity activity) {
        StandIn.shown = this;
        listener.onRewardAdPlayStart(slotId);
    }

    public void click() {
        listener.onRewardAdClicked(slotId);
    }

    public void close() {
        listener.onRewardAdClosed(slotId);
    }

    public void complete() {
        listener.onRewardAdPlayEnd(slotId);
        listener.onRewardAdRewarded(new WindRewardInfo(), slotId);
    }
}
