// Stand-in for the Anythink (TopOn) ad SDK: a banner view, answered once on the main looper; it shows when attached to a window.
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import standin.StandIn;

public class ATBannerView extends FrameLayout {
    private String slotId;
    private ATBannerExListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String slotId) {
        this.slotId = slotId;
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.noFill.contains(slotId)) {
                    listener.onBannerFailed(new AdError());
                } else {
                    setBackgroundColor(0xff339966);
                    listener.onBannerLoaded();
                }
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(new ATAdInfo(slotId));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        StandIn.shown = this;
        listener.onBannerShow(new ATAdInfo(slotId));
    }

    public void click() {
        listener.onBannerClicked(new ATAdInfo(slotId));
    }

    public void close() {
        listener.onBannerClose(new ATAdInfo(slotId));
    }
}
