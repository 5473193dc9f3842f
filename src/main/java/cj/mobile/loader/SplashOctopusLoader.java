/*
 * Runs one splash load through the Octopus SDK for a single ad id. It always puts a new
 * OctopusAdWrapper under adId in the owner's octopusMap, copies the discount rate, priority and
 * request id onto it, and logs the load. It then clears finished, posts a delayed message keyed by
 * adId to the wrapper's timeoutHandler, and records the request. Last, it constructs a SplashAd
 * whose OctopusSplashListener carries the wrapper and the app listener.
 */
package cj.mobile.loader;

import android.content.Context;
import android.os.Message;

import cj.mobile.CJSplash;
import cj.mobile.ad.OctopusAdWrapper;
import cj.mobile.ad.OctopusSplashListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.octopus.ad.SplashAd;

import java.util.Map;

public class SplashOctopusLoader implements Runnable {
    public final CJSplash owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public SplashOctopusLoader(CJSplash owner, String adId, boolean bidding, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A fresh wrapper replaces any earlier one, so biddingEnabled always matches this
        // runnable's flag.
        Map<String, OctopusAdWrapper> map = owner.octopusMap;
        OctopusAdWrapper created = new OctopusAdWrapper();
        created.biddingEnabled = bidding;
        map.put(adId, created);
        OctopusAdWrapper wrapper = owner.octopusMap.get(adId);
        wrapper.discountRate = owner.discountRate;
        // The priority is stored as the wrapper's ecpm.
        wrapper.ecpm = priority;
        Context context = owner.context;
        String positionId = owner.positionId;
        String requestId = owner.requestId;
        CJSplashListener listener = owner.listener;
        wrapper.callback = callback;
        wrapper.requestTag = requestId;
        wrapper.adType = 1;
        wrapper.logTag = "splash";
        String loadTag = DebugLog.appendAll(new StringBuilder(), wrapper.logTag, "-load");
        DebugLog.logLoad("zy-", adId, wrapper.biddingEnabled ? DebugLog.concat(loadTag, "-bidding") : loadTag);
        // finished is cleared before the three-second timeout is queued, so the timeout sees the
        // state of this request only.
        wrapper.finished = false;
        Message message = new Message();
        message.obj = adId;
        // The message carries adId as its obj and is delivered 3000 ms after posting.
        wrapper.timeoutHandler.sendMessageDelayed(message, 3000L);
        ReportClient.recordRequest("zy", adId, requestId);
        // run() makes no further call on splashAd after constructing it; the wrapper keeps the
        // object and the listener holds the wrapper.
        wrapper.splashAd = new SplashAd(context, adId, new OctopusSplashListener(wrapper, adId, requestId, callback, context, positionId, listener));
    }
}
