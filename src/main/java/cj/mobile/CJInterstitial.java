package cj.mobile;

import android.app.Activity;
import android.content.Context;

import cj.mobile.ad.BaiduAdapter;
import cj.mobile.ad.GdtAdHolder;
import cj.mobile.ad.KsAdapter;
import cj.mobile.ad.QmAdLoader;
import cj.mobile.ad.SigmobAdapter;
import cj.mobile.ad.SlotConfig;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.report.AdCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Interstitial ads: loadAd runs a round over the position's platforms, showAd shows the winner.
 */
public class CJInterstitial extends AdBase<CJInterstitialListener> {
    /** A show option that the loaders copy to their holders. */
    public Object adOption;
    public Map<String, QmAdLoader> qmMap = new HashMap<>();
    public Map<String, GdtAdHolder> gdtMap = new HashMap<>();
    public Map<String, KsAdapter> ksMap = new HashMap<>();
    public Map<String, BaiduAdapter> baiduMap = new HashMap<>();
    public Map<String, SigmobAdapter> sigmobMap = new HashMap<>();
    /** The sup channel's state, created by its first load. */
    public SlotConfig supAd;

    public void loadAd(Context context, String adId, CJInterstitialListener listener) {
        load(context, adId, listener);
    }

    public void showAd(Activity activity) {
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
