/*
 * Loads a Jy native express ad for one AdSlot in two stages. The load callback takes the first ad
 * of the list, attaches a render listener and an interaction listener, then calls render, and the
 * render result decides success or failure. The slot's loaded flag lets only the first of load
 * error, render success or render failure report a result. On render success, the bid is checked
 * against the floor in bidding mode, then recorded, discounted and handed to the AdCallback. Shows
 * and clicks are reported and forwarded with the ad's view to the CJNativeExpressListener.
 */
package cj.mobile.ad;

import android.content.Context;
import android.view.View;

import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import cn.jy.ad.sdk.jyapi.JyAdNative;
import cn.jy.ad.sdk.jyapi.JyNativeExpress;

import java.util.List;

public class JyNativeExpressListener implements JyAdNative.NativeExpressAdLoadListener {
    public final AdSlot holder;
    public final String adId;
    public final String requestId;
    public final AdCallback callback;
    public final Context context;
    public final String placement;
    public final CJNativeExpressListener listener;

    @Override
    public void onError(int i, String s) {
        if (holder.loaded) {
            return;
        }
        DebugLog.log(DebugLog.append(DebugLog.newBuilder("jy-"), adId, "-", i, "-"), s, "splash");
        holder.loaded = true;
        ReportClient.recordError("jy", adId, requestId, i);
        if (callback != null) {
            callback.onError("jy", adId);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<JyNativeExpress> list) {
        // A null or empty list is reported as an error straight away and nothing is rendered.
        if (list == null || list.size() == 0) {
            DebugLog.log(DebugLog.newBuilder("jy-"), adId, "---list.size()=0", holder.adType);
            ReportClient.recordError("jy", adId, requestId, "list=null");
            if (callback != null) {
                callback.onError("jy", adId);
            }
            return;
        }
        // Only the first ad in the list is used. Any others are left untouched.
        holder.nativeExpressAd = list.get(0);
        // Both listeners are attached before render() is called at the end of this method, so they
        // are in place when rendering starts.
        holder.nativeExpressAd.setRenderListener(new JyNativeExpress.RenderListener() {
            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // Rendering, not loading, decides success, so the loaded flag is checked here
                // rather than when the list arrives.
                if (holder.loaded) {
                    return;
                }
                holder.loaded = true;
                if (holder.bidding) {
                    int ecpm = holder.nativeExpressAd.getEcpm();
                    // Example: with floor 400, a bid of 350 fails; a bid of 450 replaces the floor
                    // and is then discounted.
                    if (ecpm < holder.bidFloor) {
                        ReportClient.recordError("jy", adId, requestId, "bidding-eCpm<后台设定");
                        DebugLog.log(DebugLog.newBuilder("jy-"), adId,
                                "-bidding-eCpm<后台设定", holder.adType);
                        if (callback != null) {
                            callback.onError("jy", adId);
                        }
                        return;
                    }
                    holder.bidFloor = ecpm;
                }

                // The raw or configured price is recorded before the discount. The callback then
                // gets the discounted value.
                ReportClient.recordLoad("jy", holder.bidFloor, holder.discountRate, adId, requestId);
                // Apply the configured discount (in ten-thousandths) to the eCPM
                double ecpm = holder.bidFloor;
                double div = (10000 - holder.discountRate) / 10000.0;
                ecpm *= div;
                holder.bidFloor = (int) ecpm;
                if (callback != null) {
                    callback.onSuccess("jy", adId, holder.bidFloor);
                }
            }

            @Override
            public void onRenderFail(View view, int i, String s) {
                if (holder.loaded) {
                    return;
                }
                holder.loaded = true;
                DebugLog.log(DebugLog.append(DebugLog.newBuilder("jy-"), adId, "-", i, "-"), s, "splash");
                holder.loaded = true;
                ReportClient.recordError("jy", adId, requestId, i);
                if (callback != null) {
                    callback.onError("jy", adId);
                }
            }
        });
        holder.nativeExpressAd.setAdInteractionListener(new JyNativeExpress.AdInteractionListener() {
            @Override
            public void onAdShow() {
                // holder.bidFloor is read at show time, when it already holds the discounted price
                // set after render success.
                ReportClient.reportShow(context, placement, "jy", adId, holder.bidFloor, holder.discountRate, holder.appUserId, requestId);
                // Passes the rendered ad view so the caller can tell which view was shown.
                listener.onShow(holder.nativeExpressAd.getAdView());
            }

            @Override
            public void onAdClicked() {
                ReportClient.reportClick(context, placement, "jy", adId, holder.bidFloor, holder.discountRate, holder.appUserId, requestId);
                listener.onClick(holder.nativeExpressAd.getAdView());

            }

            @Override
            public void onAdClose() {
                listener.onClose(holder.nativeExpressAd.getAdView());
            }
        });
        // Starts rendering. The result arrives through the render listener set above, and that
        // result ends the request.
        holder.nativeExpressAd.render();
    }

    public JyNativeExpressListener(AdSlot holder, String adId, String requestId, AdCallback callback, Context context, String placement, CJNativeExpressListener listener) {
        this.holder = holder;
        this.adId = adId;
        this.requestId = requestId;
        this.callback = callback;
        this.context = context;
        this.placement = placement;
        this.listener = listener;
    }
}
