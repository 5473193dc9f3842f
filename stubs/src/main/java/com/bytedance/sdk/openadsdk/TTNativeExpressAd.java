// Stand-in for the CSJ (Pangle) ad SDK: a banner or native express ad. render() succeeds; its view
// counts as shown once attached to a window; click() taps it, close() picks "not interested".
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import standin.StandIn;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final View view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;

    TTNativeExpressAd(Context context) {
        view = new View(context);
        view.setBackgroundColor(Color.BLUE);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                StandIn.shown = TTNativeExpressAd.this;
                listener.onAdShow(view, 1);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback dislike) {
        this.dislike = dislike;
    }

    public View getExpressAdView() {
        return view;
    }

    /**
     * This stub reports success at once with a 0 by 0 size, whereas the real SDK renders the
     * template first and passes its measured size.
     */
    public void render() {
        listener.onRenderSuccess(view, 0, 0);
    }

    /**
     * This stub releases nothing here; the real ad frees its view and resources.
     */
    public void destroy() {
    }

    public void click() {
        listener.onAdClicked(view, 1);
    }

    public void close() {
        dislike.onSelected(0, "", false);
    }
}
