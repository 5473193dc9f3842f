/*
 * Requests one Kuaishou config feed ad, to be shown as a banner, when run. A new KsAdapter is
 * stored in the owner's ksMap under the code id and initialised with the owner's context and
 * AppUtil.ksAppId. It also gets the bidding flag, discount, priority as bid floor, callback,
 * request id and ad id. A 3000 ms timeout message is queued on the adapter's handler. A single-ad
 * KsScene is then loaded through KsAdSDK, with KsBannerAdListener handling the result.
 */
package cj.mobile.loader;

import android.os.Message;

import cj.mobile.CJBanner;
import cj.mobile.ad.KsAdapter;
import cj.mobile.ad.KsBannerAdListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.AppUtil;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

/**
 * Runnable that loads a Kuaishou feed ad as a banner into a fresh adapter; showAd puts its view into the container.
 */
public class BannerKsLoader implements Runnable {
    public final CJBanner owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public BannerKsLoader(CJBanner owner, String adId, boolean bidding, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        KsAdapter adapter = new KsAdapter();
        owner.ksMap.put(adId, adapter);
        adapter.bidding = bidding;
        adapter.discountRate = owner.discountRate;
        adapter.bidFloor = priority;
        // init runs before the callback and ids are set, using the owner's context and the app id
        // held in AppUtil.
        adapter.init(owner.context, AppUtil.ksAppId);
        adapter.callback = callback;
        adapter.requestId = owner.requestId;
        adapter.adId = adId;
        adapter.adType = "banner";
        DebugLog.logLoad("ks-", adId, DebugLog.appendAll(new StringBuilder(), adapter.adType, "-load"));
        // The message is built from the adapter's loadStates and adId, then queued for 3000 ms
        // before the request goes out.
        Message message = DebugLog.newMessage(false, adapter.loadStates, adId);
        message.obj = adId;
        adapter.handler.sendMessageDelayed(message, 3000L);
        // Long.valueOf parses adId, so the code id must be a decimal number; a non-numeric id
        // throws NumberFormatException here, after the timeout is already queued. adNum(1) asks
        // for one ad.
        KsScene scene = new KsScene.Builder(Long.valueOf(adId)).adNum(1).build();
        ReportClient.recordRequest("ks", adId, owner.requestId);
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsBannerAdListener(adapter, adId, owner.requestId, callback, owner.context, owner.positionId, owner.listener));
    }
}
