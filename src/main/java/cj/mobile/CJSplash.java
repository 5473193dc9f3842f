/*
 * Runs one splash placement over several ad platforms and shows the winning ad. loadAd stores the
 * requested size and hands off to the inherited load. loader turns each configured entry into a
 * platform-specific Runnable that gets this instance, its callback, and the entry's id, bidding
 * flag and cpm. After the round, notice sends win or loss prices to the platforms that take them,
 * loaded gives the Runnable that calls onLoad, and showAd puts the inherited winner into a
 * container. The per-platform maps are the shared state, and showAd and notice look slots up there
 * by id.
 */
package cj.mobile;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import cj.mobile.ad.AdPlatform;
import cj.mobile.ad.AdSlot;
import cj.mobile.ad.DomobAdapter;
import cj.mobile.ad.GdtAdHolder;
import cj.mobile.ad.OctopusAdWrapper;
import cj.mobile.ad.QmAdLoader;
import cj.mobile.ad.QmSplashEventListener;
import cj.mobile.ad.CsjAdapter;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.loader.SplashGdtLoader;
import cj.mobile.loader.SplashQmLoader;
import cj.mobile.loader.SplashJyLoader;
import cj.mobile.loader.SplashCsjLoader;
import cj.mobile.loader.SplashAnythinkLoader;
import cj.mobile.loader.SplashDomobLoader;
import cj.mobile.loader.SplashOctopusLoader;
import cj.mobile.ad.KsAdapter;
import cj.mobile.ad.BeiZiAdapter;
import cj.mobile.loader.SplashKsLoader;
import cj.mobile.loader.SplashBeiZiLoader;
import cj.mobile.report.AdCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Splash ads: loadAd runs a round over the position's platforms, showAd puts the winner into a container.
 */
public class CJSplash extends AdBase<CJSplashListener> {
    /**
     * Keyed by slot id. showAd and notice call get with the winner's or entry's id and dereference
     * the result, so a slot must be in its platform's map before either runs.
     */
    public Map<String, KsAdapter> ksMap = new HashMap<>();
    public Map<String, BeiZiAdapter> beiziMap = new HashMap<>();
    public Map<String, CsjAdapter> csjMap = new HashMap<>();
    /**
     * Set by loadAd before load starts, so the loaders, which get this instance, can read the size
     * during the round.
     */
    public int width;
    public int height;
    public Map<String, AdPlatform> anythinkMap = new HashMap<>();
    public Map<String, DomobAdapter> domobMap = new HashMap<>();
    public Map<String, AdSlot> jyMap = new HashMap<>();
    public Map<String, OctopusAdWrapper> octopusMap = new HashMap<>();
    public Map<String, GdtAdHolder> gdtMap = new HashMap<>();
    public Map<String, QmAdLoader> qmMap = new HashMap<>();

    public void loadAd(Context context, String adId, int width, int height, CJSplashListener listener) {
        this.width = width;
        this.height = height;
        load(context, adId, listener);
    }

    public void showAd(ViewGroup container) {
        // With no winner this is a no-op, for example before any round has run.
        if (winner == null) {
            return;
        }
        // Each plat code picks its map and that SDK's own show call; an unknown code shows
        // nothing.
        switch (winner.plat) {
            case "ks":
                // The ks slot hands over a ready view, which is simply added to the container.
                container.addView(ksMap.get(winner.id).splashView);
                break;
            case "as":
                beiziMap.get(winner.id).splashAd.show(container);
                break;
            case "csj":
                csjMap.get(winner.id).splashAd.showSplashView(container);
                break;
            case "jy":
                jyMap.get(winner.id).splashAd.show(container);
                break;
            case "gdt":
                gdtMap.get(winner.id).splashAd.showAd(container);
                break;
            case "qm":
                // A fresh event listener, bound to the slot and this container, is made on every
                // show.
                qmMap.get(winner.id).adObject.showSplashView(container, new QmSplashEventListener(qmMap.get(winner.id), container));
                break;
            case "dm":
                domobMap.get(winner.id).splashAd.showSplashAd(container);
                break;
            case "zy":
                octopusMap.get(winner.id).splashAd.showAd(container);
                break;
            case "tk":
                // The container's context is cast to Activity, so the container must belong to an
                // Activity.
                anythinkMap.get(winner.id).splashAd.show((Activity) container.getContext(), container);
                break;
            default:
                break;
        }
    }

    @Override
    protected Runnable loader(Entry entry, AdCallback callback) {
        // Returns null for a plat code with no splash loader; it covers the same codes as showAd.
        switch (entry.plat) {
            case "ks":
                return new SplashKsLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "as":
                return new SplashBeiZiLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "csj":
                return new SplashCsjLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "jy":
                return new SplashJyLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "gdt":
                return new SplashGdtLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "qm":
                return new SplashQmLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "dm":
                return new SplashDomobLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "zy":
                return new SplashOctopusLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "tk":
                return new SplashAnythinkLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            default:
                return null;
        }
    }

    @Override
    protected void notice(Entry entry, boolean win, int price, String winPlat) {
        // Only gdt, qm, zy and dm get win or loss notices; other platforms are skipped. price and
        // winPlat pass through unchanged, except that dm's loss notice takes no winning platform.
        switch (entry.plat) {
            case "gdt":
                if (win) {
                    gdtMap.get(entry.id).notifyBiddingWin(price);
                } else {
                    gdtMap.get(entry.id).notifyBiddingLoss(price, false, winPlat);
                }
                break;
            case "qm":
                if (win) {
                    qmMap.get(entry.id).sendWinNotice(price);
                } else {
                    qmMap.get(entry.id).sendLossNotice(price, winPlat);
                }
                break;
            case "zy":
                if (win) {
                    octopusMap.get(entry.id).sendWinNotice(price);
                } else {
                    octopusMap.get(entry.id).sendLossNotice(price, winPlat);
                }
                break;
            case "dm":
                if (win) {
                    domobMap.get(entry.id).sendWinNotice(price);
                } else {
                    domobMap.get(entry.id).sendLossNotice(price);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected Runnable loaded() {
        // Hands back onLoad as a Runnable instead of calling it, which leaves the timing of the
        // call to the caller.
        return () -> listener.onLoad();
    }

    @Override
    protected void error(String code, String msg) {
        listener.onError(code, msg);
    }
}
