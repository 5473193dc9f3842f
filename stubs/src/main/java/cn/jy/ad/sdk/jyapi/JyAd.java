// Stand-in for the JY ad SDK: what every JY ad shares, its price, its events and the taps of a run.
package cn.jy.ad.sdk.jyapi;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import standin.StandIn;

public abstract class JyAd {
    public interface Events {
        void onAdShow();

        void onAdClicked();

        void onAdClose();
    }

    final Context context;
    final int ecpm;
    Events events;

    JyAd(Context context, int ecpm) {
        this.context = context;
        this.ecpm = ecpm;
    }

    public int getEcpm() {
        return ecpm;
    }

    void shown() {
        StandIn.shown = this;
        events.onAdShow();
    }

    View view() {
        View view = new View(context);
        view.setBackgroundColor(Color.GRAY);
        return view;
    }

    public void click() {
        events.onAdClicked();
    }

    public void close() {
        events.onAdClose();
    }
}
