/*
 * Loads one JD feed ad when run. A new JdAdapter is stored in the owner's jdMap under the slot id.
 * It gets the bidding flag, priority as ecpm, discount, callback and request id. A 3000 ms timeout
 * message is queued on its handler and the request is reported. A JADFeed is then built for a slot
 * sized to the owner's width and height, kept on the adapter, and loaded with JdFeedListener
 * taking the result.
 */
package cj.mobile.loader;

import cj.mobile.CJNativeExpress;
import cj.mobile.ad.JdAdapter;
import cj.mobile.ad.JdFeedListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.feed.JADFeed;

/**
 * Runnable that loads a JD feed ad into a fresh adapter; showAd puts its rendered view into the container.
 */
public class NativeExpressJdLoader implements Runnable {
    public final CJNativeExpress owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public NativeExpressJdLoader(CJNativeExpress owner, String adId, boolean bidding, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        JdAdapter adapter = new JdAdapter();
        owner.jdMap.put(adId, adapter);
        adapter.biddingEnabled = bidding;
        // The priority becomes the adapter's starting ecpm.
        adapter.ecpm = priority;
        adapter.discount = owner.discountRate;
        adapter.callback = callback;
        adapter.requestId = owner.requestId;
        DebugLog.logLoad("jd-", adId, "native-load");
        // obtainMessage(0, adId) gives a message with what 0 and adId in obj. It is queued before
        // the load, to fire after 3000 ms.
        adapter.handler.sendMessageDelayed(adapter.handler.obtainMessage(0, adId), 3000L);
        ReportClient.recordRequest("jd", adId, owner.requestId);
        // The slot size comes from the owner's width and height.
        JADSlot slot = new JADSlot.Builder().setSlotID(adId).setSize(owner.width, owner.height).build();
        // Kept on the adapter, so the feed stays reachable after run returns.
        adapter.feedAd = new JADFeed(owner.context, slot);
        adapter.feedAd.loadAd(new JdFeedListener(adapter, adId, owner.requestId, callback, owner.context, owner.positionId, owner.listener));
    }
}
