package cj.mobile;

import android.app.Activity;
import android.content.Context;

import cj.mobile.listener.CJFullListener;
import cj.mobile.report.AdCallback;

/**
 * Full-screen videos: loadAd runs a round over the position's platforms, showAd shows the winner.
 */
public class CJFullScreenVideo extends AdBase<CJFullListener> {
    public void loadAd(Context context, String adId, CJFullListener listener) {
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
