package cj.mobile;

import android.content.Context;
import android.view.ViewGroup;

import cj.mobile.listener.CJRenderNativeListener;
import cj.mobile.loader.RenderNativeOnLoad;
import cj.mobile.report.AdCallback;

/**
 * Self-rendered native ads: loadAd runs a round over the position's platforms; the app renders the
 * winner's data, and showAd binds it to the app's container.
 */
public class CJRenderNative extends AdBase<CJRenderNativeListener> {

    public void loadAd(Context context, String adId, CJRenderNativeListener listener) {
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
        return new RenderNativeOnLoad(this);
    }

    @Override
    protected void error(String code, String msg) {
        listener.onError(code, msg);
    }
}
