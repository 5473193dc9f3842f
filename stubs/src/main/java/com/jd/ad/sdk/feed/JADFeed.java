// Stand-in for the JD ad SDK: a feed ad that answers its load once on the main looper (failing for a slot in
// StandIn.noFill) and shows once its view is attached to a window.
package com.jd.ad.sdk.feed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.jd.ad.sdk.dl.model.IJADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;

import standin.StandIn;

public class JADFeed {
    private final Context context;
    private final JADSlot slot;
    private JADFeedListener listener;

    public JADFeed(Context context, JADSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void loadAd(final JADFeedListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StandIn.noFill.contains(slot.slotId)) {
                listener.onLoadFailure(40003, "no fill");
                return;
            }
            listener.onLoadSuccess();
            View view = new View(context);
            view.setBackgroundColor(Color.RED);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    StandIn.shown = JADFeed.this;
                    listener.onExposure();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            listener.onRenderSuccess(view);
        });
    }

    public IJADExtra getExtra() {
        return () -> StandIn.price.getOrDefault(slot.slotId, 0);
    }

    public void click() {
        listener.onClick();
    }

    public void close() {
        listener.onClose();
    }
}
