// Stand-in for the Baidu ad SDK: an interstitial that loads from standin.StandIn and plays taps.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.StandIn;

public class BDInterstitial {
    public interface Listener {
        void onLoaded();

        void onFailed(int code, String msg);

        void onShow();

        void onClick();

        void onClose();
    }

    private final String slotId;
    private Listener listener;

    public BDInterstitial(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StandIn.noFill.contains(slotId)) {
                listener.onFailed(204, "no fill");
            } else {
                listener.onLoaded();
            }
        });
    }

    public int getPrice() {
        return StandIn.price.getOrDefault(slotId, 0);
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
}
