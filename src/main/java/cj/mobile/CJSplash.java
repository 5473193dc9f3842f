package cj.mobile;

import android.content.Context;
import android.view.ViewGroup;

import cj.mobile.ad.AdPlatform;
import cj.mobile.ad.AdSlot;
import cj.mobile.ad.DomobAdapter;
import cj.mobile.ad.OctopusAdWrapper;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.report.AdCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Splash ads: loadAd runs a round over the position's platforms, showAd puts the winner into a container.
 */
public class CJSplash extends AdBase<CJSplashListener> {
    public int width;
    public int height;
    public Map<String, AdPlatform> anythinkMap = new HashMap<>();
    public Map<String, DomobAdapter> domobMap = new HashMap<>();
    public Map<String, AdSlot> jyMap = new HashMap<>();
    public Map<String, OctopusAdWrapper> octopusMap = new HashMap<>();

    public void loadAd(Context context, String adId, int width, int height, CJSplashListener listener) {
        this.width = width;
        this.height = height;
        load(context, adId, listener);
    }

    public void showAd(ViewGroup container) {
        if (winner == null) {
            return;
        }
        switch (winner.plat) {
            default:
                break;
        }
    }

    @Override
    protected Runnable loader(Entry entry, AdCallback callback) {
        switch (entry.plat) {
            default:
                return null;
        }
    }

    @Override
    protected Runnable loaded() {
        return () -> listener.onLoad();
    }

    @Override
    protected void error(String code, String msg) {
        listener.onError(code, msg);
    }
}
