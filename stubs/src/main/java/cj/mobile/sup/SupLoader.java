// Stand-in for the maker's own ad channel (sup): a load answers once on the main looper, with an ad,
// or with an error when the position id is in StandIn.noFill; a run taps the shown ad through
// click(), close() and complete() (video end, then reward).
package cj.mobile.sup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cj.mobile.action.AdActionListener;
import standin.StandIn;

public class SupLoader {
    private String adId;
    private AdActionListener listener;

    public void setBidFloor(int bidFloor) {
    }

    public void load(Context context, String adId, String requestId, AdActionListener listener) {
        this.adId = adId;
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StandIn.noFill.contains(adId)) listener.onError(404, "no fill"); else listener.onLoad();
        });
    }

    public void show(Activity activity) {
        StandIn.shown = this;
        listener.onShow();
    }

    public void click() {
        listener.onAdClick(3, adId);
    }

    public void close() {
        listener.onClose();
    }

    public void complete() {
        listener.onVideoEnd();
        listener.notifyReward();
    }
}
