/*
 * Handles the yt SDK's express feed load for one SaAdLoader and reports through AdCallback and
 * CJNativeExpressListener. The first of onError or onExpressFeedAdLoad sets slot.finished and is
 * the only one acted on. On success the first ad of the list is kept, its price is checked when
 * bidding, an interaction listener is attached, and render starts; the load is announced only from
 * onRenderSuccess, once a view exists. Show, close and click then pass slot.feedView to the
 * listener and report the discounted slot.ecpm.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.view.View;

import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.log.AdLogUtil;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAd;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdInteractionListener;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdLoadListener;

import java.util.List;

/** yt 信息流广告加载监听。 */
public class SaExpressFeedListener implements SAExpressFeedAdLoadListener {

    @Override
    public void onResourceLoad() {
    }

    @Override
    public void onError(int i, String s) {
        if (slot.finished) {
            return;
        }
        slot.finished = true;
        ReportClient.recordError("yt", slotId, codeId, i);
        AdLogUtil.log("NativeExpress", "yt-" + slotId + "---" + i);
        callback.onError("yt", slotId);
    }

    @Override
    public void onExpressFeedAdLoad(List<SAExpressFeedAd> list) {
        if (slot.finished) {
            return;
        }
        slot.finished = true;
        // A null or empty list is treated like a load failure; any ads after the first are
        // ignored.
        if (list != null && list.size() >= 1) {
            slot.expressFeedAd = list.get(0);
        } else {
            ReportClient.recordError("yt", slotId, codeId, "ad=null");
            DebugLog.log(DebugLog.builder("yt-"), slotId, "-ad=null", slot.adType);
            callback.onError("yt", slotId);
            return;
        }
        if (slot.biddingEnabled) {
            // The price arrives as a string; when it is null or empty the check is skipped and
            // slot.ecpm keeps its earlier value. Integer.parseInt throws NumberFormatException if
            // the string is not a plain integer.
            if (slot.expressFeedAd.getECPM() != null && !slot.expressFeedAd.getECPM().equals("")) {
                int i = Integer.parseInt(slot.expressFeedAd.getECPM());
                if (i < slot.ecpm) {
                    ReportClient.recordError("yt", slotId, codeId, "bidding-eCpm<\u540e\u53f0\u8bbe\u5b9a");
                    DebugLog.log(DebugLog.builder("yt-"), slotId, "-bidding-eCpm<\u540e\u53f0\u8bbe\u5b9a", slot.adType);
                    if (callback != null) {
                        callback.onError("yt", slotId);
                    }
                    return;
                }
                slot.ecpm = i;
            }
        }
        // The discount and onLoaded happen only in onRenderSuccess; a render failure ends the
        // request with an error.
        slot.expressFeedAd.setExpressFeedAdInteractionListener(new SAExpressFeedAdInteractionListener() {
            @Override
            public void onRenderSuccess(View view) {
                // feedView is stored before onLoaded because the show, close and click handlers
                // pass it to the listener.
                slot.feedView = view;
                double ecpmDis = slot.ecpm;
                int ecpmRate = slot.discountRate;
                // With ecpm 1000 and discountRate 500 this gives 0.95 * 1000 = 950.
                slot.ecpm = (int) (((10000 - ecpmRate) / 10000.0) * ecpmDis);
                ReportClient.recordLoad("yt", slot.ecpm, ecpmRate, slotId, codeId);
                callback.onLoaded("yt", slotId, slot.ecpm);
            }

            @Override
            public void onRenderFail(int i, String s) {
                // slot.finished was already set in onExpressFeedAdLoad, and nothing was reported
                // on this path before render, so this error is the request's reported outcome.
                ReportClient.recordError("yt", slotId, codeId, i);
                AdLogUtil.log("NativeExpress", "yt-" + slotId + "---" + i);
                callback.onError("yt", slotId);
            }

            @Override
            public void onAdShow() {
                ReportClient.reportShow(activity, scene, "yt", slotId, slot.ecpm, slot.discountRate,
                        slot.appUserId, codeId);
                listener.onShow(slot.feedView);
            }

            @Override
            public void onAdClose() {
                listener.onClose(slot.feedView);
            }

            @Override
            public void onAdClick() {
                ReportClient.reportClick(activity, scene, "yt", slotId, slot.ecpm, slot.discountRate,
                        slot.appUserId, codeId);
                listener.onClick(slot.feedView);
            }
        });
        // render() is called last, after the listener is attached, so onRenderSuccess or
        // onRenderFail has a listener to reach.
        slot.expressFeedAd.render();
    }

    public final AdCallback callback;
    public final CJNativeExpressListener listener;
    public final String scene;
    public final Activity activity;
    public final String slotId;
    public final SaAdLoader slot;
    public final String codeId;

    public SaExpressFeedListener(SaAdLoader slot, String slotId, String codeId, AdCallback callback, Activity activity, String scene, CJNativeExpressListener listener) {
        this.slot = slot;
        this.slotId = slotId;
        this.codeId = codeId;
        this.callback = callback;
        this.activity = activity;
        this.scene = scene;
        this.listener = listener;
    }
}
