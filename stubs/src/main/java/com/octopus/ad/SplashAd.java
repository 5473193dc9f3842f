// Stand-in for the Octopus ad SDK: a splash ad whose construction starts the request, answered once on the main looper.
package com.octopus.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import standin.StandIn;

public class SplashAd {
    private final String slotId;
    private final SplashAdListener listener;
    public String lossWinner;

    public SplashAd(Context context, final String slotId, final SplashAdListener listener) {
        this.slotId = slotId;
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.noFill.contains(slotId)) {
                    listener.onAdFailedToLoad(204);
                } else {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public int getPrice() {
        Integer price = StandIn.price.get(slotId);
        return price == null ? 0 : price;
    }

    /**
     * The win notice is dropped here, and a loss notice only keeps the winner in lossWinner; the
     * Octopus SDK reports both to its server.
     */
    public void sendWinNotice(int price) {
    }

    public void sendLossNotice(int price, String code, String winner) {
        lossWinner = winner;
    }

    public void showAd(ViewGroup container) {
        View view = new View(container.getContext());
        view.setBackgroundColor(0xff669933);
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
