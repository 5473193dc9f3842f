// Stand-in for the Anythink (TopOn) ad SDK: a loaded native ad; it shows when its view is attached to a window.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;

import standin.StandIn;

public class NativeAd {
    private final String slotId;
    private ATNativeEventExListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeAdView view;

    public NativeAd(String slotId) {
        this.slotId = slotId;
    }

    public void setNativeEventListener(ATNativeEventExListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    /**
     * The content view is ignored here, and a plain colored view is added instead, unlike the
     * Anythink SDK, which renders the given self-render view into the container.
     */
    public void renderAdContainer(ATNativeAdView view, View content) {
        View ad = new View(view.getContext());
        ad.setBackgroundColor(0xff996633);
        view.addView(ad);
    }

    public void prepare(ATNativeAdView view, Object prepareInfo) {
        this.view = view;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                StandIn.shown = NativeAd.this;
                eventListener.onAdImpressed(NativeAd.this.view, new ATAdInfo(slotId));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void click() {
        eventListener.onAdClicked(view, new ATAdInfo(slotId));
    }

    public void close() {
        dislikeListener.onAdCloseButtonClick(view, new ATAdInfo(slotId));
    }
}
