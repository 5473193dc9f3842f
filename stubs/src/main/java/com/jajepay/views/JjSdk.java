// Stand-in for the Jj ad SDK: a reward request answers from standin.StandIn, and its ad plays taps.
package com.jajepay.views;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.StandIn;

public class JjSdk {
    public interface IncentiveListener {
        void onLoaded(IncentiveAd ad);

        void onFailed(int code, String msg);

        void onShow();

        void onClick();

        void onClose();

        void onVideoComplete();

        void onReward();
    }

    public static class IncentiveAd {
        private final IncentiveListener listener;

        IncentiveAd(IncentiveListener listener) {
            this.listener = listener;
        }

        public void show(Activity activity) {
            StandIn.shown = this;
            listener.onShow();
        }

        public void click() {
            listener.onClick();
        }

        public void close() {
            listener.onClose();
        }

        public void complete() {
            listener.onVideoComplete();
            listener.onReward();
        }
    }

    public static String getJjSdkVer() {
        return "stand-in 1.0";
    }

    public static void requestIncentiveAd(final String adId, final IncentiveListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StandIn.noFill.contains(adId)) {
                listener.onFailed(204, "no fill");
            } else {
                listener.onLoaded(new IncentiveAd(listener));
            }
        });
    }
}
