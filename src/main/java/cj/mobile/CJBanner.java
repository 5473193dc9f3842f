/*
 * Banner facade on AdBase. loadAd keeps the requested size and starts a round, and loader maps
 * each config entry's plat (ks, csj, jy, tk) to its banner loader. showAd places the round's
 * winner into the app's container. Each loader gets this facade, and showAd finds the winner's
 * holder in its platform's map by entry id.
 */
package cj.mobile;

import android.view.ViewGroup;
import android.content.Context;

import cj.mobile.ad.AdSlot;
import cj.mobile.ad.CsjAdapter;
import cj.mobile.ad.AdPlatform;
import cj.mobile.listener.CJBannerListener;
import cj.mobile.loader.BannerJyLoader;
import cj.mobile.loader.BannerCsjLoader;
import cj.mobile.loader.BannerAnythinkLoader;
import cj.mobile.ad.KsAdapter;
import cj.mobile.loader.BannerKsLoader;
import cj.mobile.report.AdCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Banner ads: loadAd runs a round over the position's platforms, showAd shows the winner.
 */
public class CJBanner extends AdBase<CJBannerListener> {
    /**
     * Holders per platform, keyed by config entry id; showAd reads them under winner.id.
     */
    public Map<String, KsAdapter> ksMap = new HashMap<>();
    public Map<String, CsjAdapter> csjMap = new HashMap<>();
    public int width;
    public int height;
    public Map<String, AdPlatform> anythinkMap = new HashMap<>();
    public Map<String, AdSlot> jyMap = new HashMap<>();

    /**
     * The size is stored before load posts the loaders, so it is set by the time any loader runs.
     */
    public void loadAd(Context context, String adId, int width, int height, CJBannerListener listener) {
        this.width = width;
        this.height = height;
        load(context, adId, listener);
    }

    public void showAd(ViewGroup container) {
        // Null before any round ends, after a round with no fill, and again from the start of each
        // new loadAd.
        if (winner == null) {
            return;
        }
        switch (winner.plat) {
            case "ks":
                container.addView(ksMap.get(winner.id).feedView);
                break;
            case "csj":
                container.addView(csjMap.get(winner.id).bannerView);
                break;
            case "jy":
                // The jy holder draws itself into the container instead of handing back a view.
                jyMap.get(winner.id).bannerAd.show(container);
                break;
            case "tk":
                container.addView(anythinkMap.get(winner.id).bannerView);
                break;
            default:
                break;
        }
    }

    @Override
    protected Runnable loader(Entry entry, AdCallback callback) {
        switch (entry.plat) {
            case "ks":
                return new BannerKsLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "csj":
                return new BannerCsjLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "jy":
                return new BannerJyLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "tk":
                return new BannerAnythinkLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            // An unknown plat yields null, which AdBase answers as an immediate failure with price
            // -1, so that entry can never win.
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
