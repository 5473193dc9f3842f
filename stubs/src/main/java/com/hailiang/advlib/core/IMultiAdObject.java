// Stand-in for the Hailiang ad SDK: one loaded ad: splash, interstitial or native express, shown as a plain coloured view where it has one.
package com.hailiang.advlib.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import standin.StandIn;

public class IMultiAdObject {
    private final String slotId;
    private SplashEventListener splashListener;
    private ADEventListener eventListener;
    private ADStateListener stateListener;

    public interface SplashEventListener {
        void onObShow();

        void onObClicked();

        void onObSkip();

        void onObTimeOver();
    }

    public interface ADEventListener {
        void onADExposed();

        void onAdClick();

        void onAdClose();
    }

    public interface ADStateListener {
        void onAdEvent(int evt, Bundle msg);
    }

    IMultiAdObject(String slotId) {
        this.slotId = slotId;
    }

    public int getECPM() {
        return StandIn.price.getOrDefault(slotId, 0);
    }

    public void showSplashView(ViewGroup container, SplashEventListener listener) {
        splashListener = listener;
        addView(container);
        listener.onObShow();
    }

    public void showInteractionAd(Activity activity, ADEventListener listener) {
        eventListener = listener;
        StandIn.shown = this;
        listener.onADExposed();
    }

    public void setADStateListener(ADStateListener listener) {
        stateListener = listener;
    }

    public void bindView(ViewGroup container, ADEventListener listener) {
        eventListener = listener;
        addView(container);
        listener.onADExposed();
    }

    private void addView(ViewGroup container) {
        View view = new View(container.getContext());
        view.setBackgroundColor(Color.GREEN);
        container.addView(view);
        StandIn.shown = this;
    }

    public void click() {
        if (splashListener != null) {
            splashListener.onObClicked();
        } else {
            eventListener.onAdClick();
        }
    }

    public void close() {
        if (splashListener != null) {
            splashListener.onObSkip();
        } else if (stateListener != null) {
            stateListener.onAdEvent(2, new Bundle());
        } else {
            eventListener.onAdClose();
        }
    }

    /**
     * The win and loss notices and destroy() do nothing in this stub; the real SDK reports bidding
     * results to its server and frees the ad.
     */
    public void winNotice(int price) {
    }

    public void lossNotice(int price, String reason, String adn) {
    }

    public void destroy() {
    }
}
