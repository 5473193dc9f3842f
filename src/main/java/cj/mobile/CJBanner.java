package cj.mobile;

import android.view.ViewGroup;
import android.content.Context;

import cj.mobile.listener.CJBannerListener;
import cj.mobile.report.AdCallback;

/**
 * Banner ads: loadAd runs a round over the position's platforms, showAd shows the winner.
 */
public class CJBanner extends AdBase<CJBannerListener> {
    public int width;
    public int height;

    public void loadAd(Context context, String adId, int width, int height, CJBannerListener listener) {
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
