/*
 * Native express facade on AdBase over seven platforms (ks, jd, csj, jy, yt, qm, tk). loadAd keeps
 * the requested size and starts a round, and loader maps each entry to its loader. notice sends
 * win and loss prices to qm holders only, and showAd puts the winner's view into the app's
 * container. Each loader gets this facade; showAd and notice find holders in the per-platform maps
 * by config entry id.
 */
package cj.mobile;

import android.view.ViewGroup;
import android.content.Context;

import cj.mobile.ad.HailiangAdStateListener;
import cj.mobile.ad.QmAdEventListener;
import cj.mobile.ad.QmAdLoader;
import cj.mobile.ad.AdSlot;
import cj.mobile.ad.SaAdLoader;
import cj.mobile.ad.CsjAdapter;
import cj.mobile.ad.AdPlatform;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.loader.NativeExpressQmLoader;
import cj.mobile.loader.NativeExpressJyLoader;
import cj.mobile.loader.NativeExpressYtLoader;
import cj.mobile.loader.NativeExpressCsjLoader;
import cj.mobile.loader.NativeExpressAnythinkLoader;
import cj.mobile.ad.KsAdapter;
import cj.mobile.ad.JdAdapter;
import cj.mobile.loader.NativeExpressKsLoader;
import cj.mobile.loader.NativeExpressJdLoader;
import cj.mobile.report.AdCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Native express ads: loadAd runs a round over the position's platforms, showAd shows the winner.
 */
public class CJNativeExpress extends AdBase<CJNativeExpressListener> {
    /**
     * Each map is keyed by config entry id, the key that showAd and notice use.
     */
    public Map<String, KsAdapter> ksMap = new HashMap<>();
    public Map<String, JdAdapter> jdMap = new HashMap<>();
    public Map<String, CsjAdapter> csjMap = new HashMap<>();
    public int width;
    public int height;
    public Map<String, AdPlatform> anythinkMap = new HashMap<>();
    public Map<String, QmAdLoader> qmMap = new HashMap<>();
    public Map<String, AdSlot> jyMap = new HashMap<>();
    public Map<String, SaAdLoader> ytMap = new HashMap<>();

    /**
     * The size is stored before load posts the loaders.
     */
    public void loadAd(Context context, String adId, int width, int height, CJNativeExpressListener listener) {
        this.width = width;
        this.height = height;
        load(context, adId, listener);
    }

    public void showAd(ViewGroup container) {
        // No winner yet, a no-fill round, or a new loadAd under way: nothing is added.
        if (winner == null) {
            return;
        }
        switch (winner.plat) {
            case "ks":
                container.addView(ksMap.get(winner.id).feedView);
                break;
            case "jd":
                container.addView(jdMap.get(winner.id).adView);
                break;
            case "csj":
                container.addView(csjMap.get(winner.id).nativeExpressView);
                break;
            case "jy":
                // jy hands its view over through getAdView rather than a field.
                container.addView(jyMap.get(winner.id).nativeExpressAd.getAdView());
                break;
            case "yt":
                container.addView(ytMap.get(winner.id).feedView);
                break;
            case "qm":
                // qm binds into the container instead of being added to it. The state listener is
                // set first so it is in place before bindView, and both listeners get the holder
                // and the container.
                qmMap.get(winner.id).adObject.setADStateListener(new HailiangAdStateListener(qmMap.get(winner.id), container));
                qmMap.get(winner.id).adObject.bindView(container, new QmAdEventListener(qmMap.get(winner.id), container));
                break;
            case "tk":
                container.addView(anythinkMap.get(winner.id).nativeAdView);
                break;
            default:
                break;
        }
    }

    @Override
    protected Runnable loader(Entry entry, AdCallback callback) {
        switch (entry.plat) {
            case "ks":
                return new NativeExpressKsLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "jd":
                return new NativeExpressJdLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "csj":
                return new NativeExpressCsjLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "jy":
                return new NativeExpressJyLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "yt":
                return new NativeExpressYtLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "qm":
                return new NativeExpressQmLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "tk":
                return new NativeExpressAnythinkLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            default:
                // Unknown plat: null, which AdBase turns into an immediate failed answer.
                return null;
        }
    }

    /**
     * Only qm entries that priced get notices. The winner hears the second-highest price (0 when
     * alone), and a loser hears the winner's price and plat. Example: qm at 200 losing to csj at
     * 350 gets a loss notice at 350 naming csj.
     */
    @Override
    protected void notice(Entry entry, boolean win, int price, String winPlat) {
        switch (entry.plat) {
            case "qm":
                if (win) {
                    qmMap.get(entry.id).sendWinNotice(price);
                } else {
                    qmMap.get(entry.id).sendLossNotice(price, winPlat);
                }
                break;
            default:
                break;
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
