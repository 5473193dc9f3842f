/*
 * Full-screen video facade on AdBase whose only platform is csj: loader builds a csj loader per
 * csj entry, and showAd plays the winner's secondary full-screen ad in the given activity.
 */
package cj.mobile;

import android.app.Activity;
import android.content.Context;

import cj.mobile.ad.CsjAdapter;
import cj.mobile.listener.CJFullListener;
import cj.mobile.loader.FullScreenVideoCsjLoader;
import cj.mobile.report.AdCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen videos: loadAd runs a round over the position's platforms, showAd shows the winner.
 */
public class CJFullScreenVideo extends AdBase<CJFullListener> {
    public Map<String, CsjAdapter> csjMap = new HashMap<>();

    public void loadAd(Context context, String adId, CJFullListener listener) {
        load(context, adId, listener);
    }

    /**
     * Does nothing until a round has a winner; any other plat has no loader, so it cannot win and
     * falls to default.
     */
    public void showAd(Activity activity) {
        if (winner == null) {
            return;
        }
        switch (winner.plat) {
            case "csj":
                csjMap.get(winner.id).fullScreenSecondaryAd.showFullScreenVideoAd(activity);
                break;
            default:
                break;
        }
    }

    @Override
    protected Runnable loader(Entry entry, AdCallback callback) {
        switch (entry.plat) {
            case "csj":
                return new FullScreenVideoCsjLoader(this, entry.id, entry.bidding, entry.cpm, callback);
            // Non-csj entries get null and count as failed answers in the round.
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
