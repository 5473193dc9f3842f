/*
 * Loads the owner's fallback slot. The SlotConfig is created only when the owner has none, then it
 * loads with the owner's context, requestId, positionId and listener plus callback.
 */
package cj.mobile.loader;

import cj.mobile.CJInterstitial;
import cj.mobile.ad.SlotConfig;
import cj.mobile.report.AdCallback;

public class InterstitialSupLoader implements Runnable {
    public final CJInterstitial owner;
    public final AdCallback callback;

    public InterstitialSupLoader(CJInterstitial owner, AdCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        // An existing SlotConfig is reused across runs rather than replaced.
        if (owner.supAd == null)
            owner.supAd = new SlotConfig();
        owner.supAd.load(owner.context, owner.requestId, owner.positionId, owner.listener, callback);
    }
}
