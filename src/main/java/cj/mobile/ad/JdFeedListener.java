/*
 * Receives feed ad events for the "jd" platform and turns them into reports and callbacks, working
 * on the shared JdAdapter. Show and click are reported and forwarded with the adapter's current ad
 * view. Load failure and render success share adapter.loaded, so only the first outcome reaches
 * loadListener. Render success stores the ad view, checks a bidding price against the adapter's
 * ecpm floor and applies the discount before reporting the load.
 */
package cj.mobile.ad;

import android.content.Context;
import android.view.View;

import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.log.AdLogUtil;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.jd.ad.sdk.feed.JADFeedListener;

public class JdFeedListener implements JADFeedListener {

    public final JdAdapter adapter;
    public final String posId;
    public final String adPos;
    public final AdCallback loadListener;
    public final Context context;
    public final String positionId;
    public final CJNativeExpressListener nativeExpressListener;

    public JdFeedListener(JdAdapter adapter, String posId, String adPos, AdCallback loadListener, Context context, String positionId, CJNativeExpressListener nativeExpressListener) {
        this.adapter = adapter;
        this.posId = posId;
        this.adPos = adPos;
        this.loadListener = loadListener;
        this.context = context;
        this.positionId = positionId;
        this.nativeExpressListener = nativeExpressListener;
    }

    @Override
    public void onExposure() {
        // No user id is sent, and adPos fills the slot where CsjAdapter passes its request id.
        ReportClient.reportShow(context, positionId, "jd", posId, adapter.ecpm, adapter.discount, "", adPos);
        nativeExpressListener.onShow(adapter.adView);
    }

    @Override
    public void onClick() {
        nativeExpressListener.onClick(adapter.adView);
        ReportClient.reportClick(context, positionId, "jd", posId, adapter.ecpm, adapter.discount, "", adPos);
    }

    @Override
    public void onClose() {
        nativeExpressListener.onClose(adapter.adView);
    }

    @Override
    public void onLoadFailure(int code, String msg) {
        if (adapter.loaded) {
            return;
        }
        adapter.loaded = true;
        ReportClient.recordError("jd", posId, adPos, Integer.valueOf(code));
        AdLogUtil.log("NativeExpress", "jd" + code + "---" + msg);
        loadListener.onError("jd", posId);
    }

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onRenderSuccess(View view) {
        if (adapter.loaded) {
            return;
        }
        adapter.loaded = true;
        adapter.adView = view;
        // With bidding on and price info present, the SDK price must reach the preset ecpm. For
        // example, with a floor of 1000, price 800 is rejected, while price 1200 replaces ecpm.
        // adapter.loaded stays true after a rejection, so no later outcome is reported.
        if (adapter.biddingEnabled && adapter.feedAd.getExtra() != null) {
            int price = adapter.feedAd.getExtra().getPrice();
            if (price < adapter.ecpm) {
                ReportClient.recordError("jd", posId, adPos, "bidding-eCpm<后台设定");
                DebugLog.log(new StringBuilder().append("jd-"), posId, "-bidding-eCpm<后台设定", "reward");
                if (loadListener != null) {
                    loadListener.onError("jd", posId);
                }
                return;
            }
            adapter.ecpm = price;
        }
        // Continuing the example, price 1200 with discount 1000 gives (int)(1200 * 0.9) = 1080.
        adapter.ecpm = (int) (adapter.ecpm * ((10000 - adapter.discount) / 10000.0));
        ReportClient.recordLoad("jd", adapter.ecpm, adapter.discount, posId, adPos);
        if (loadListener != null) {
            loadListener.onLoaded("jd", posId, adapter.ecpm);
        }
    }

    @Override
    public void onRenderFailure(int i, String s) {
    }
}
