// Stand-in for the GDT ad SDK: one self-rendered native ad: its texts for the app's layout, and the user's taps once bound.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;
import java.util.Map;

import standin.StandIn;

public class NativeUnifiedADData {
    private final String posId;
    private NativeADEventListener listener;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return "Stand-in ad " + posId;
    }

    public String getDesc() {
        return "A stand-in native ad";
    }

    public String getImgUrl() {
        return "https://ads.example/" + posId + ".png";
    }

    public int getECPM() {
        return StandIn.price.getOrDefault(posId, 0);
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    /**
     * Exposure is reported at once and the container, params and click views are ignored, where
     * the GDT SDK tracks exposure and taps on the bound views.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
        StandIn.shown = this;
        listener.onADExposed();
    }

    public void click() {
        listener.onADClicked();
    }

    public void sendWinNotification(Map<String, Object> ext) {
    }

    public void sendLossNotification(Map<String, Object> ext) {
    }
}
