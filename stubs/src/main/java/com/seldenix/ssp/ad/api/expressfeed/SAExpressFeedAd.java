// Stand-in for the Youtui ad SDK: a feed ad, shown when its view is attached to a window.
package com.seldenix.ssp.ad.api.expressfeed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import standin.StandIn;

public class SAExpressFeedAd {
    private final Context context;
    private final String ecpm;
    private SAExpressFeedAdInteractionListener listener;

    public SAExpressFeedAd(Context context, String ecpm) {
        this.context = context;
        this.ecpm = ecpm;
    }

    public String getECPM() {
        return ecpm;
    }

    public void setExpressFeedAdInteractionListener(SAExpressFeedAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The view handed to onRenderSuccess is a plain grey View, where the Youtui SDK renders the
     * ad's creative.
     */
    public void render() {
        View view = new View(context);
        view.setBackgroundColor(Color.GRAY);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                StandIn.shown = SAExpressFeedAd.this;
                listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        listener.onRenderSuccess(view);
    }

    public void click() {
        listener.onAdClick();
    }

    public void close() {
        listener.onAdClose();
    }
}
