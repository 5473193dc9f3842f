/*
 * Starts an Anythink banner load for one ad id of a CJBanner facade. It registers a fresh
 * AdPlatform under that id in owner.anythinkMap and fills it with the owner's request id and
 * discount plus this ad's floor and bidding flag. It then arms a 3000 ms timeout message carrying
 * the ad id, records the request, and loads a banner view whose listener reports back through the
 * platform.
 */
package cj.mobile.loader;

import android.os.Message;

import cj.mobile.CJBanner;
import cj.mobile.ad.AdPlatform;
import cj.mobile.ad.TopOnBannerListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.anythink.banner.api.ATBannerView;

/**
 * Runnable that loads an Anythink banner for one slot.
 */
public class BannerAnythinkLoader implements Runnable {
    public final CJBanner owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public BannerAnythinkLoader(CJBanner owner, String adId, boolean bidding, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        AdPlatform platform = new AdPlatform();
        // Stored in the owner's map under adId before the load starts.
        owner.anythinkMap.put(adId, platform);
        platform.bidding = bidding;
        platform.discountRate = owner.discountRate;
        // The priority passed in serves as this ad's floor.
        platform.bidFloor = priority;
        platform.callback = callback;
        platform.requestId = owner.requestId;
        platform.adType = "banner";
        DebugLog.logLoad("tk-", adId, platform.adType);
        Message message = new Message();
        message.obj = adId;
        // The timeout is armed before the load starts, so it is pending even if loadAd answers
        // late or never.
        platform.handler.sendMessageDelayed(message, 3000L);
        ReportClient.recordRequest("tk", adId, owner.requestId);
        platform.bannerView = new ATBannerView(owner.context);
        platform.bannerView.setPlacementId(adId);
        platform.bannerView.setBannerAdListener(new TopOnBannerListener(platform, adId, owner.requestId, callback, owner.listener, owner.context, owner.positionId));
        platform.bannerView.loadAd();
    }
}
