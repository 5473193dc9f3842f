/*
 * Receives the load result of a full-screen video request and acts on it once per ad id. The first
 * callback to arrive sets the adapter's loadedFlags entry for that id, and any later callback
 * returns early. On success the ad is stored on the adapter and its eCPM is discounted; then the
 * load is recorded, the show listeners are bound and the callback gets the discounted price. On
 * error, the callback, the debug log and the error report fire instead. The adapter's fields are
 * shared and changed in place.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class CsjInterstitialListener implements TTAdNative.FullScreenVideoAdListener {
    public final CsjAdapter holder;
    public final String adId;
    public final AdCallback callback;
    public final String requestId;
    public final Context context;
    public final String placement;
    public final CJInterstitialListener listener;

    public CsjInterstitialListener(CsjAdapter adapter, String codeId, AdCallback callback, String requestId, Context context, String placement, CJInterstitialListener listener) {
        holder = adapter;
        this.adId = codeId;
        this.callback = callback;
        this.requestId = requestId;
        this.context = context;
        this.placement = placement;
        this.listener = listener;
    }

    @Override
    public void onError(int i, String s) {
        // loadedFlags.get returns a Boolean that is unboxed here, so an entry for adId must
        // already exist before either load callback fires.
        if (holder.loadedFlags.get(adId)) {
            return;
        }
        holder.loadedFlags.put(adId, true);
        callback.onError(holder.platformName, adId);
        DebugLog.log(DebugLog.append(new StringBuilder().append(holder.platformName).append("-"), adId, "-", i, "---"), s,
                "Interstitial");
        ReportClient.recordError(holder.platformName, adId, requestId, i);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        if (holder.loadedFlags.get(adId)) {
            return;
        }
        holder.loadedFlags.put(adId, true);
        holder.fullScreenAd = ttFullScreenVideoAd;
        // Apply the configured discount (in ten-thousandths) to the eCPM
        double ecpm = holder.ecpm;
        // Discount is applied before binding, so bindInterstitialListener and onSuccess both see the
        // discounted eCPM.
        double basicDeduct = (10000 - holder.discount) / 10000.0;
        ecpm *= basicDeduct;
        // Example: ecpm 1000 with discount 2000 gives 800.0, stored as 800. The int cast
        // truncates, so 999.9 would become 999.
        holder.ecpm = (int) ecpm;
        ReportClient.recordLoad(holder.platformName, holder.ecpm, holder.discount, adId, requestId);
        holder.bindInterstitialListener(context, placement, requestId, ttFullScreenVideoAd, listener);
        callback.onSuccess(holder.platformName, adId, holder.ecpm);

    }

    /**
     * Caching notifications are ignored. Success is signalled only from onFullScreenVideoAdLoad.
     */
    @Override
    public void onFullScreenVideoCached() {

    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

    }
}
