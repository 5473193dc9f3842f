// Stand-in for the CSJ (Pangle) ad SDK: a reward video; a run taps it through click(), close() and
// complete() (video end, then reward).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import standin.StandIn;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean valid, int amount, String name, int code, String msg);

        void onSkippedVideo();

        void onRewardArrived(boolean valid, int type, Bundle extra);
    }

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        StandIn.shown = this;
        listener.onAdShow();
    }

    public void click() {
        listener.onAdVideoBarClick();
    }

    public void close() {
        listener.onAdClose();
    }

    public void complete() {
        listener.onVideoComplete();
        listener.onRewardArrived(true, 0, new Bundle());
    }
}
