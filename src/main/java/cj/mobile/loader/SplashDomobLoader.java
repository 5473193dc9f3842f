/*
 * Runs one splash load through the Domob SDK for a single code id. It always puts a new
 * DomobAdapter under adId in the owner's domobMap, copies the discount rate and priority onto it,
 * and records the request. When the owner's context is an Activity, it clears adLoaded, posts a
 * delayed message keyed by adId, and loads a splash template with a DomobSplashAdListener.
 * Otherwise it records the error and calls callback.onError.
 */
package cj.mobile.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import cj.mobile.CJSplash;
import cj.mobile.ad.DomobAdapter;
import cj.mobile.ad.DomobSplashAdListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.domob.sdk.common.config.DMAdConfig;
import com.domob.sdk.platform.DMAdSdk;

import java.util.Map;

public class SplashDomobLoader implements Runnable {
    public final CJSplash owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public SplashDomobLoader(CJSplash owner, String adId, boolean bidding, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A fresh adapter replaces any earlier one for adId, so the bidding flag is always this
        // runnable's.
        Map<String, DomobAdapter> map = owner.domobMap;
        DomobAdapter created = new DomobAdapter();
        created.bidding = bidding;
        map.put(adId, created);
        DomobAdapter adapter = owner.domobMap.get(adId);
        adapter.discountRate = owner.discountRate;
        adapter.bidFloor = priority;
        Context context = owner.context;
        String positionId = owner.positionId;
        String requestId = owner.requestId;
        CJSplashListener listener = owner.listener;
        // The request is recorded before the Activity check, so a non-Activity context ends with
        // both a request record and an error record.
        ReportClient.recordRequest("dm", adId, requestId);
        adapter.callback = callback;
        adapter.requestId = requestId;
        adapter.adType = "splash";
        String loadTag = DebugLog.appendAll(new StringBuilder(), adapter.adType, "-load");
        DebugLog.logLoad("dm-", adId, adapter.bidding ? DebugLog.concat(loadTag, "-bidding") : loadTag);
        // the Domob splash template needs an Activity
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // adLoaded is cleared before the delayed message is posted, so the message never sees
            // a value left from an earlier load.
            adapter.adLoaded = false;
            Message message = new Message();
            message.obj = adId;
            adapter.handler.sendMessageDelayed(message, 3000L);
            DMAdConfig config = new DMAdConfig().setCodeId(adId);
            // The listener also receives the delayed message object itself, along with the
            // Activity and the plain context.
            DMAdSdk.getInstance()
                    .loadSplashAdTemplate(activity, config,
                    new DomobSplashAdListener(adapter, adId, requestId, callback, activity, positionId, listener, context, message));
        } else {
            // No SDK call is made here. onError reports platform dm and adId and is skipped when
            // callback is null.
            ReportClient.recordError("dm", adId, requestId, "context\u4e0d\u5c5e\u4e8eActivity");
            DebugLog.log("dm-", adId, "-context\u4e0d\u5c5e\u4e8eActivity", adapter.adType);
            if (callback != null) {
                callback.onError("dm", adId);
            }
        }
    }
}
