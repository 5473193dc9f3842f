/*
 * Interstitial facade on AdBase over nine platforms. loader maps each config entry's plat to its
 * interstitial loader. After a round, notice sends win and loss prices to the gdt, qm and sig
 * holders, and showAd shows the winner in the given activity. Holders sit in per-platform maps
 * keyed by entry id, except sup, whose single state sits in supAd, so sup is shown without an id.
 */
package cj.mobile;

import android.app.Activity;
import android.content.Context;

import cj.mobile.ad.BaiduAdapter;
import cj.mobile.ad.GdtAdHolder;
import cj.mobile.ad.KsAdapter;
import cj.mobile.ad.QmAdEventListener;
import cj.mobile.ad.QmAdLoader;
import cj.mobile.ad.SigmobAdapter;
import cj.mobile.ad.SlotConfig;
import cj.mobile.ad.AdSlot;
import cj.mobile.ad.SaAdLoader;
import cj.mobile.ad.CsjAdapter;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.loader.InterstitialAiClkLoader;
import cj.mobile.loader.InterstitialGdtLoader;
import cj.mobile.loader.InterstitialPlatformLoader;
import cj.mobile.loader.InterstitialSigmobLoader;
import cj.mobile.loader.InterstitialJyLoader;
import cj.mobile.loader.InterstitialYtLoader;
import cj.mobile.loader.InterstitialCsjLoader;
import cj.mobile.loader.InterstitialSupLoader;
import cj.mobile.loader.InterstitialKsLoader;
import com.kwad.sdk.api.KsVideoPlayConfig;
import cj.mobile.report.AdCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Interstitial ads: loadAd runs a round over the position's platforms, showAd shows the winner.
 */
public class CJInterstitial extends AdBase<CJInterstitialListener> {
    /**
     * Keyed by config entry id, like every map here; notice and showAd both read them by that id.
     */
    public Map<String, CsjAdapter> csjMap = new HashMap<>();
    /** A show option that the loaders copy to their holders. */
    public Object adOption;
    public Map<String, QmAdLoader> qmMap = new HashMap<>();
    public Map<String, GdtAdHolder> gdtMap = new HashMap<>();
    public Map<String, KsAdapter> ksMap = new HashMap<>();
    public Map<String, BaiduAdapter> baiduMap = new HashMap<>();
    public Map<String, SigmobAdapter> sigmobMap = new HashMap<>();
    /** The sup channel's state, created by its first load. */
    public SlotConfig supAd;
    public Map<String, AdSlot> jyMap = new HashMap<>();
    public Map<String, SaAdLoader> ytMap = new HashMap<>();

    public void loadAd(Context context, String adId, CJInterstitialListener listener) {
        load(context, adId, listener);
    }

    /**
     * Does nothing while winner is null: before the first round ends, after a no-fill round, and
     * from the start of each new loadAd.
     */
    public void showAd(Activity activity) {
        if (winner == null) {
            return;
        }
        switch (winner.plat) {
            case "ks":
                // A default play config is built on every show.
                ksMap.get(winner.id).interstitialAd.showInterstitialAd(activity, new KsVideoPlayConfig.Builder().build());
                break;
            case "csj":
                csjMap.get(winner.id).fullScreenAd.showFullScreenVideoAd(activity);
                break;
            case "sup":
                // sup is read from the single supAd field, not from a map, so the entry id plays
                // no part here.
                supAd.supLoader.show(activity);
                break;
            case "jy":
                jyMap.get(winner.id).interstitialAd.show(activity);
                break;
            case "yt":
                ytMap.get(winner.id).interstitialAd.show(activity);
                break;
            case "gdt":
                gdtMap.get(winner.id).interstitialAd.show(activity);
                break;
            case "qm":
                // The event listener gets the same holder and a null container, as there is no app
                // view to bind.
                qmMap.get(winner.id).adObject.showInteractionAd(activity, new QmAdEventListener(qmMap.get(winner.id), null));
                break;
            case "bd":
                baiduMap.get(winner.id).show(activity);
                break;
            case "sig":
                sigmobMap.get(winner.id).interstitialAd.show(activity);
                break;
            default:
                break;
        }
    }

    @Override
    protected Runnable loader(Entry entry, AdCallback callback) {
        switch (entry.plat) {
            case "ks":
                // ks and bd are the only loaders here that also get the entry's placement.
                return new InterstitialKsLoader(this, entry.id, entry.bidding, entry.placement, entry.cpm, callback);
            case "csj":
                return new InterstitialCsjLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "sup":
                // The sup loader gets no id, bidding flag or cpm, only this facade and the
                // callback.
                return new InterstitialSupLoader(this, callback);
            case "jy":
                return new InterstitialJyLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "yt":
                return new InterstitialYtLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "gdt":
                return new InterstitialGdtLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "qm":
                return new InterstitialAiClkLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            case "bd":
                return new InterstitialPlatformLoader(this, entry.id, entry.bidding, entry.placement, entry.cpm, callback);
            case "sig":
                return new InterstitialSigmobLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            default:
                return null;
        }
    }

    /**
     * Runs from AdBase's finish for each entry that answered with a price of 0 or more. The winner
     * gets the second-highest price (0 when no other entry priced), and each other priced entry
     * gets the winner's price. Example: gdt at 300, qm at 250 and a failed sig give gdt a win at
     * 250, qm a loss at 300 naming gdt, and sig no notice.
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
            case "qm":
                if (win) {
                    qmMap.get(entry.id).sendWinNotice(price);
                } else {
                    qmMap.get(entry.id).sendLossNotice(price, winPlat);
                }
                break;
            case "sig":
                if (win) {
                    sigmobMap.get(entry.id).sendWinNotice(price);
                } else {
                    // sig's loss notice carries only the price, without the winning plat.
                    sigmobMap.get(entry.id).sendLossNotice(price);
                }
                break;
            // Other platforms take no notices.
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
