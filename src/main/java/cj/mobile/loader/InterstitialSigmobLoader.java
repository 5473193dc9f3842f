/*
 * Runs one interstitial load through the Sigmob SDK for a single ad slot id. It finds or creates
 * the SigmobAdapter stored under adId in the owner's sigmobMap, copies the discount rate and
 * priority onto it, and resets it before filling in this request's fields. It then posts a delayed
 * message keyed by adId, records the request, and builds a WindNewInterstitialAd with a
 * SigmobInterstitialListener before loading it.
 */
package cj.mobile.loader;

import android.content.Context;
import android.os.Message;

import cj.mobile.CJInterstitial;
import cj.mobile.ad.SigmobAdapter;
import cj.mobile.ad.SigmobInterstitialListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest;

import java.util.Map;

public class InterstitialSigmobLoader implements Runnable {
    public final CJInterstitial owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public InterstitialSigmobLoader(CJInterstitial owner, String adId, boolean bidding, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        // bidding is set only on creation, so a reused adapter keeps its earlier flag.
        if (owner.sigmobMap.get(adId) == null) {
            Map<String, SigmobAdapter> map = owner.sigmobMap;
            SigmobAdapter created = new SigmobAdapter();
            created.bidding = bidding;
            map.put(adId, created);
        }
        SigmobAdapter adapter = owner.sigmobMap.get(adId);
        adapter.discountRate = owner.discountRate;
        adapter.bidFloor = priority;
        Context context = owner.context;
        String requestId = owner.requestId;
        String positionId = owner.positionId;
        CJInterstitialListener listener = owner.listener;
        // reset is called after the discount rate and bid floor are assigned and before callback
        // and requestId are set.
        adapter.reset();
        adapter.callback = callback;
        adapter.requestId = requestId;
        adapter.adTypeCode = 3;
        adapter.adType = "interstitial";
        String loadTag = DebugLog.appendAll(new StringBuilder(), adapter.adType, "-load");
        DebugLog.logLoad("sig-", adId, adapter.bidding ? DebugLog.concat(loadTag, "-bidding") : loadTag);
        Message message = DebugLog.newMessage(false, adapter.loadStates, adId);
        message.obj = adId;
        adapter.handler.sendMessageDelayed(message, 3000L);
        ReportClient.recordRequest("sig", adId, requestId);
        // The request is built from adId alone; the second and third arguments are an empty string
        // and null.
        WindNewInterstitialAdRequest request = new WindNewInterstitialAdRequest(adId, "", null);
        adapter.interstitialAd = new WindNewInterstitialAd(request);
        // The listener is attached before loadAd, so callbacks from the load reach the adapter.
        adapter.interstitialAd.setWindNewInterstitialAdListener(new SigmobInterstitialListener(adapter, adId, requestId, callback, context, positionId, listener));
        // This reads the stored flag, not the constructor's. For example, an adapter created
        // earlier with bidding false and reused by a run with bidding true and priority 50 still
        // loads with no bid floor set.
        if (adapter.bidding) {
            adapter.interstitialAd.setBidFloor(adapter.bidFloor);
        }
        adapter.interstitialAd.loadAd();
    }
}
