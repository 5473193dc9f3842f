/*
 * Self-rendered native facade on AdBase whose only platform is gdt. loader builds a gdt loader per
 * gdt entry, and notice tells each priced gdt holder whether it won. getAdData exposes the
 * winner's data, and showAd binds that data to the app's container. Readiness reaches the app
 * through a RenderNativeOnLoad built with this facade.
 */
package cj.mobile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cj.mobile.ad.GdtAdHolder;
import cj.mobile.listener.CJRenderNativeListener;
import cj.mobile.loader.RenderNativeGdtLoader;
import cj.mobile.loader.RenderNativeOnLoad;
import cj.mobile.report.AdCallback;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Self-rendered native ads: loadAd runs a round over the position's platforms; the app renders the
 * winner's data, and showAd binds it to the app's container.
 */
public class CJRenderNative extends AdBase<CJRenderNativeListener> {
    public Map<String, GdtAdHolder> gdtMap = new HashMap<>();

    public void loadAd(Context context, String adId, CJRenderNativeListener listener) {
        load(context, adId, listener);
    }

    /** The winner's data (title, description, image) for the app's own layout; null before onLoad. */
    public NativeUnifiedADData getAdData() {
        // Null while no round has a winner or the winner is not gdt; otherwise the data of the
        // holder stored under the winner's id.
        return winner == null || !"gdt".equals(winner.plat) ? null : gdtMap.get(winner.id).nativeAdData;
    }

    public void showAd(ViewGroup container) {
        if (winner == null) {
            return;
        }
        switch (winner.plat) {
            case "gdt":
                // A fresh NativeAdContainer is added to the app's container, and the data is bound
                // into it with the app's container as the one clickable view.
                NativeAdContainer adContainer = new NativeAdContainer(container.getContext());
                container.addView(adContainer);
                gdtMap.get(winner.id).nativeAdData.bindAdToView(container.getContext(), adContainer, null, Collections.singletonList((View) container));
                break;
            default:
                break;
        }
    }

    @Override
    protected Runnable loader(Entry entry, AdCallback callback) {
        switch (entry.plat) {
            case "gdt":
                return new RenderNativeGdtLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            default:
                return null;
        }
    }

    /**
     * The winner gets the second-highest price (0 when alone); each priced loser gets the winner's
     * price with a false flag and the winning plat.
     */
    @Override
    protected void notice(Entry entry, boolean win, int price, String winPlat) {
        switch (entry.plat) {
            case "gdt":
                if (win) {
                    gdtMap.get(entry.id).notifyBiddingWin(price);
                } else {
                    gdtMap.get(entry.id).notifyBiddingLoss(price, false, winPlat);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected Runnable loaded() {
        return new RenderNativeOnLoad(this);
    }

    @Override
    protected void error(String code, String msg) {
        listener.onError(code, msg);
    }
}
