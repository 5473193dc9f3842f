/*
 * Runs one interstitial load through a BaiduAdapter stored under adId in the owner's baiduMap. It
 * creates the adapter only when none exists, then passes the owner's request fields and callback
 * into loadInterstitial.
 */
package cj.mobile.loader;

import cj.mobile.CJInterstitial;
import cj.mobile.ad.BaiduAdapter;
import cj.mobile.report.AdCallback;

public class InterstitialPlatformLoader implements Runnable {
    public final CJInterstitial owner;
    public final String adId;
    public final boolean bidding;
    public final String placement;
    public final int priority;
    public final AdCallback callback;

    public InterstitialPlatformLoader(CJInterstitial owner, String adId, boolean bidding, String placement, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.placement = placement;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        // setBidding is applied only on creation. A reused adapter keeps its earlier bidding
        // setting.
        if (owner.baiduMap.get(adId) == null) {
            owner.baiduMap.put(adId, new BaiduAdapter().setBidding(bidding));
        }
        // Discount rate, placement and bid floor are applied through the chain before
        // loadInterstitial receives the owner's context, requestId, positionId and listener.
        owner.baiduMap.get(adId).setDiscountRate(owner.discountRate).setPlacement(placement).setBidFloor(priority).loadInterstitial(owner.context, adId, owner.requestId, owner.positionId, owner.listener, callback);
    }
}
