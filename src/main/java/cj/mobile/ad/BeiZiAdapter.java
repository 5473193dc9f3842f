package cj.mobile.ad;

import android.content.Context;

import com.beizi.fusion.SplashAd;

/**
 * Holds one BeiZi splash load: its price, flags and ad.
 */
public class BeiZiAdapter {
    public boolean loadFinished;
    public SplashAd splashAd;
    public String logTag;
    public boolean isBidding;
    /** The floor, then the bid, then the discounted price. */
    public int ecpm;
    public int rate;

    /**
     * Runs init on a new thread, so this returns before the SDK is ready.
     */
    public void init(Context context, String appId) {
        new Thread(new BeiZiInitTask(this, appId, context)).start();
    }
}
