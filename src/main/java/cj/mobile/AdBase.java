package cj.mobile;

import android.content.Context;
import android.os.SystemClock;

import cj.mobile.report.AdCallback;
import cj.mobile.report.AppUtil;
import cj.mobile.report.ReportClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * What every facade shares: one load round per loadAd. Each config entry of the position gets its
 * loader and its own AdCallback; when every entry has answered, the highest price wins (ties: config
 * order), the holders get their win/loss notices, the round is reported, and the app's listener hears
 * onLoad, or onError when nothing filled.
 */
public abstract class AdBase<L> {
    public Context context;
    /** The CJ position id: every listener reports it as ad_id. */
    public String positionId;
    public String requestId;
    public L listener;
    /** The position's discount rate, in 1/10000. */
    public int discountRate;
    /** The position's config while a round runs. */
    protected JSONObject position;
    /** The entry that won the last round, shown by showAd. */
    protected Entry winner;

    /** One platform slot of a position's config, and its answer in the round. */
    protected static class Entry {
        public final String plat;
        public final String id;
        public final boolean bidding;
        public final String placement;
        public final int cpm;
        boolean answered;
        /**
         * Stays -1 until the entry answers, and stays -1 when it does not fill.
         */
        int price = -1;

        Entry(JSONObject item) {
            plat = item.optString("plat");
            id = item.optString("id");
            bidding = item.optBoolean("bidding");
            placement = item.optString("placement");
            cpm = item.optInt("cpm");
        }
    }

    /** The loader of the entry's platform, or null when this ad type has none. */
    protected abstract Runnable loader(Entry entry, AdCallback callback);

    /** What tells the app's listener that the ad is ready; posted to the main thread. */
    protected abstract Runnable loaded();

    protected abstract void error(String code, String msg);

    /** The win (win true) or loss notice to the entry's holder, for the platforms that take them. */
    protected void notice(Entry entry, boolean win, int price, String winPlat) {
    }

    /**
     * Starts a round. A later call replaces requestId, so an older round still reports but no
     * longer sets winner or reaches the listener.
     */
    protected void load(Context context, final String adId, L listener) {
        this.context = context;
        this.positionId = adId;
        this.listener = listener;
        // Cleared so that showAd does nothing until this round fills.
        this.winner = null;
        // Kept locally because requestId can be overwritten by a newer loadAd before this round
        // ends.
        final String rid = UUID.randomUUID().toString();
        requestId = rid;
        // Null positions, an unknown id and an empty list all end in no_position, posted to the
        // main thread.
        position = AppUtil.positions == null ? null : AppUtil.positions.optJSONObject(adId);
        JSONArray list = position == null ? null : position.optJSONArray("list");
        if (list == null || list.length() == 0) {
            postError("no_position", "unknown ad position " + adId);
            return;
        }
        discountRate = position.optInt("rate");
        final long start = SystemClock.elapsedRealtime();
        final List<Entry> entries = new ArrayList<>();
        // All entries are built before any loader starts. Otherwise an entry that answers at once,
        // because it has no loader, could close the round while later entries are still missing.
        for (int i = 0; i < list.length(); i++) {
            entries.add(new Entry(list.optJSONObject(i)));
        }
        for (final Entry entry : entries) {
            AdCallback callback = new AdCallback() {
                @Override
                public void onSuccess(String plat, String id, int ecpm) {
                    answer(ecpm);
                }

                @Override
                public void onError(String plat, String id) {
                    answer(-1);
                }

                private void answer(int price) {
                    // Only an entry's first answer counts; a second success or error is ignored.
                    if (entry.answered) {
                        return;
                    }
                    entry.answered = true;
                    entry.price = price;
                    for (Entry other : entries) {
                        if (!other.answered) {
                            return;
                        }
                    }
                    // The last entry to answer closes the round, with the time elapsed since start
                    // as its load time.
                    finish(entries, adId, rid, SystemClock.elapsedRealtime() - start);
                }
            };
            Runnable loader = loader(entry, callback);
            if (loader == null) {
                // A plat this ad type doesn't load counts as no fill at once.
                callback.onError(entry.plat, entry.id);
            } else {
                AppUtil.mainHandler.post(loader);
            }
        }
    }

    /**
     * The winner is the highest non-negative price, with the first in config order winning ties.
     * It is told the highest other price, or 0 if there is none, and every other filled entry is
     * told the winner's price. For example, prices 300, 250 and -1 give the winner 250 and the
     * loser 300.
     */
    private void finish(List<Entry> entries, String adId, String rid, long loadTime) {
        Entry best = null;
        for (Entry entry : entries) {
            if (entry.price >= 0 && (best == null || entry.price > best.price)) {
                best = entry;
            }
        }
        if (best != null) {
            int second = 0;
            for (Entry entry : entries) {
                if (entry != best && entry.price > second) {
                    second = entry.price;
                }
            }
            for (Entry entry : entries) {
                if (entry.price >= 0) {
                    notice(entry, entry == best, entry == best ? second : best.price, best.plat);
                }
            }
        }
        // Flushed for every round, including one that a newer loadAd has replaced.
        ReportClient.flushPending(context, adId, discountRate, rid, loadTime);
        if (!rid.equals(requestId)) {
            return;
        }
        winner = best;
        if (best == null) {
            postError("no_ad", "no platform filled position " + adId);
        } else {
            AppUtil.mainHandler.post(loaded());
        }
    }

    private void postError(final String code, final String msg) {
        AppUtil.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                error(code, msg);
            }
        });
    }
}
