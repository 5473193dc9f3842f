/*
 * Loads one Anythink native ad when run. A new AdPlatform is stored in the owner's anythinkMap
 * under the placement id. It is filled with the bidding flag, discount, priority as bid floor,
 * callback and request id. A 3000 ms timeout message is queued on its handler and the request is
 * reported under "tk". An ATNative is then built with TopOnNativeLoadListener, kept on the
 * platform, and makeAdRequest starts the load.
 */
package cj.mobile.loader;

import android.os.Message;

import cj.mobile.CJNativeExpress;
import cj.mobile.ad.AdPlatform;
import cj.mobile.ad.TopOnNativeLoadListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.anythink.nativead.api.ATNative;

/**
 * Runnable that loads an Anythink native ad for one slot; the listener renders it into
 * platform.nativeAdView.
 */
public class NativeExpressAnythinkLoader implements Runnable {
    public final CJNativeExpress owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public NativeExpressAnythinkLoader(CJNativeExpress owner, String adId, boolean bidding, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        AdPlatform platform = new AdPlatform();
        owner.anythinkMap.put(adId, platform);
        platform.bidding = bidding;
        platform.discountRate = owner.discountRate;
        // The priority becomes the platform's bid floor.
        platform.bidFloor = priority;
        platform.callback = callback;
        platform.requestId = owner.requestId;
        platform.adType = "native";
        // The log label is just the ad type, with no "-load" suffix.
        DebugLog.logLoad("tk-", adId, platform.adType);
        Message message = new Message();
        message.obj = adId;
        // Queued before the request, with adId in obj, so the timeout is pending before any
        // result.
        platform.handler.sendMessageDelayed(message, 3000L);
        ReportClient.recordRequest("tk", adId, owner.requestId);
        // Stored on the platform before makeAdRequest, so the ATNative stays reachable after run
        // returns.
        platform.atNative = new ATNative(owner.context, adId, new TopOnNativeLoadListener(platform, adId, owner.requestId, callback, owner.listener, owner.context, owner.positionId));
        platform.atNative.makeAdRequest();
    }
}
