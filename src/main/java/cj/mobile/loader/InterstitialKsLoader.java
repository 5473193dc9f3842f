/*
 * Runs one interstitial load through the KS SDK for a single ad slot id. It finds or creates the
 * KsAdapter stored under adId in the owner's ksMap and copies the owner's ad option, discount rate
 * and this runnable's placement and priority onto it. It initialises the adapter with the app id,
 * posts a delayed message keyed by adId, records the request, and asks the KS load manager for one
 * interstitial. The KsInterstitialListener holds the adapter and the app listener.
 */
package cj.mobile.loader;

import android.content.Context;
import android.os.Message;

import cj.mobile.CJInterstitial;
import cj.mobile.ad.KsAdapter;
import cj.mobile.ad.KsInterstitialListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.AppUtil;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

import java.util.Map;

public class InterstitialKsLoader implements Runnable {
    public final CJInterstitial owner;
    public final String adId;
    public final boolean bidding;
    public final String placement;
    public final int priority;
    public final AdCallback callback;

    public InterstitialKsLoader(CJInterstitial owner, String adId, boolean bidding, String placement, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.placement = placement;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A reused adapter keeps the bidding flag from its creation, and the log suffix reads that
        // stored flag.
        if (owner.ksMap.get(adId) == null) {
            Map<String, KsAdapter> map = owner.ksMap;
            KsAdapter created = new KsAdapter();
            created.bidding = bidding;
            map.put(adId, created);
        }
        KsAdapter adapter = owner.ksMap.get(adId);
        adapter.adOption = owner.adOption;
        adapter.discountRate = owner.discountRate;
        adapter.placement = placement;
        adapter.bidFloor = priority;
        Context context = owner.context;
        String positionId = owner.positionId;
        String requestId = owner.requestId;
        CJInterstitialListener listener = owner.listener;
        // init runs before callback, requestId and ad id are set on the adapter.
        adapter.init(context, AppUtil.ksAppId);
        adapter.callback = callback;
        adapter.requestId = requestId;
        adapter.adTypeCode = 3;
        adapter.adId = adId;
        adapter.adType = "interstitial";
        String loadTag = DebugLog.appendAll(new StringBuilder(), adapter.adType, "-load");
        DebugLog.logLoad("ks-", adId, adapter.bidding ? DebugLog.concat(loadTag, "-bidding") : loadTag);
        // The message is built from the adapter's loadStates and keyed by adId.
        Message message = DebugLog.newMessage(false, adapter.loadStates, adId);
        message.obj = adId;
        adapter.handler.sendMessageDelayed(message, 3000L);
        // adId must parse as a decimal long. For an id such as "abc", Long.valueOf throws
        // NumberFormatException here, after the delayed message is posted but before the request
        // is recorded or sent.
        KsScene scene = new KsScene.Builder(Long.valueOf(adId)).adNum(1).build();
        ReportClient.recordRequest("ks", adId, requestId);
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsInterstitialListener(adapter, adId, requestId, callback, context, positionId, listener));
    }
}
