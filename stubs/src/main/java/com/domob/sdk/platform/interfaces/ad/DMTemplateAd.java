// Stand-in for the Domob ad SDK: a loaded template ad; a run taps it through click(), close() and complete().
package com.domob.sdk.platform.interfaces.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.domob.sdk.common.code.DMAdBiddingCode;

import standin.StandIn;

public class DMTemplateAd {
    public interface SplashAdListener {
        void onAdClick();

        void onAdShow();

        void onAdClose();
    }

    public interface RewardAdListener {
        void onAdShow();

        void onAdClick();

        void onVideoComplete();

        void onVideoError();

        void onAdClose();

        void onRewardArrived(boolean isReward, Bundle extra);

        void onSkipVideo();
    }

    private final DMSplashAdListener loadListener;
    private final long price;
    private SplashAdListener splashListener;
    private RewardAdListener rewardListener;

    public DMTemplateAd(DMSplashAdListener loadListener, long price) {
        this.loadListener = loadListener;
        this.price = price;
    }

    public void startRender() {
        loadListener.onRenderSuccess(this);
    }

    public long getBidPrice() {
        return price;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        splashListener = listener;
    }

    public void setRewardAdListener(RewardAdListener listener) {
        rewardListener = listener;
    }

    public void showSplashAd(ViewGroup container) {
        View view = new View(container.getContext());
        view.setBackgroundColor(0xff336699);
        container.addView(view);
        StandIn.shown = this;
        splashListener.onAdShow();
    }

    public void showRewardAd(Activity activity) {
        StandIn.shown = this;
        rewardListener.onAdShow();
    }

    /**
     * The win and loss notices do nothing in this stub; the real SDK reports the bidding result to
     * its ad server.
     */
    public void biddingSuccess(long price) {
    }

    public void biddingFailed(long price, DMAdBiddingCode code) {
    }

    public void click() {
        if (splashListener != null) splashListener.onAdClick();
        if (rewardListener != null) rewardListener.onAdClick();
    }

    public void close() {
        if (splashListener != null) splashListener.onAdClose();
        if (rewardListener != null) rewardListener.onAdClose();
    }

    public void complete() {
        rewardListener.onVideoComplete();
        rewardListener.onRewardArrived(true, new Bundle());
    }
}
