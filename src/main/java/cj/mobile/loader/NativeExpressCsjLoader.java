/*
 * Loads one csj native express ad when run, with an inline TTAdNative.NativeExpressAdListener. A
 * new CsjAdapter is stored in the owner's csjMap, a 3000 ms timeout message is queued and the
 * request is reported. An express ad sized to the owner's width and height is then requested.
 * Errors are reported and passed to onError only while the adapter's loadedFlags entry is unset,
 * and they set it. A loaded list keeps only its first ad, whose listeners are bound before render
 * is called. onSuccess is never called in this file.
 */
package cj.mobile.loader;

import android.content.Context;
import android.os.Message;

import cj.mobile.CJNativeExpress;
import cj.mobile.ad.CsjAdapter;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Runnable that loads a csj native express ad for one code id through a new CsjAdapter kept per
 * id; the render success counts as the load.
 */
public class NativeExpressCsjLoader implements Runnable {
    public final CJNativeExpress owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public NativeExpressCsjLoader(CJNativeExpress owner, String adId, boolean bidding, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        final CsjAdapter adapter = new CsjAdapter();
        // Stored before the request so the adapter can be found by code id while the load is
        // pending.
        owner.csjMap.put(adId, adapter);
        adapter.ecpm = priority;
        adapter.discount = owner.discountRate;
        adapter.posId = adId;
        // Copied into finals so the anonymous listener can use them after run returns.
        final Context context = owner.context;
        final String positionId = owner.positionId;
        final String requestId = owner.requestId;
        final CJNativeExpressListener listener = owner.listener;
        adapter.requestId = requestId;
        adapter.loadListener = callback;
        adapter.logTag = "native";
        Message message = DebugLog.newMessage(false, adapter.loadedFlags, adId);
        message.obj = adId;
        // The message is built from the adapter's loadedFlags and adId, the same flags the
        // listener checks below, and fires after 3000 ms.
        adapter.timeOutHandler.sendMessageDelayed(message, 3000L);
        ReportClient.recordRequest(adapter.platformName, adId, requestId);
        AdSlot slot = new AdSlot.Builder().setCodeId(adId).setExpressViewAcceptedSize(owner.width, owner.height).build();
        TTAdSdk.getAdManager().createAdNative(context).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                // A set flag means the load has already ended, so a late error is dropped.
                if (adapter.loadedFlags.get(adId)) {
                    return;
                }
                // Set before reporting, so only the first error counts.
                adapter.loadedFlags.put(adId, true);
                ReportClient.recordError(adapter.platformName, adId, requestId, code);
                callback.onError(adapter.platformName, adId);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    // A null or empty list goes through onError with code 0, so it obeys the same
                    // flag and is reported like an SDK error.
                    onError(0, "list.size()=0");
                    return;
                }
                // The flag is set by the render success (bindExpressListener), which also applies
                // the discount.
                adapter.nativeExpressAd = ads.get(0);
                // Only the first ad in the list is kept and rendered; any others are ignored.
                adapter.nativeExpressView = ads.get(0).getExpressAdView();
                // Bound before render() is called, so the adapter's listener is in place before
                // rendering starts.
                adapter.bindExpressListener(context, requestId, positionId, ads.get(0), callback, listener);
                ads.get(0).render();
            }
        });
    }
}
