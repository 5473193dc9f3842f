/*
 * Receives feed-ad load results from the Kuaishou SDK and presents the first ad as a banner
 * through a KsAdapter. onError and onFeedAdLoad share the adapter's loadStates entry for posId, so
 * only the first of them for a position is handled. A loaded ad is checked against bidFloor,
 * discounted and recorded. It is then turned into a view and handed to showBanner before
 * callback.onSuccess is called.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.listener.CJBannerListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.log.AdLogUtil;
import cj.mobile.util.DebugLog;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

public class KsBannerAdListener implements KsLoadManager.FeedAdListener {
    public final KsAdapter feedLoader;
    public final String posId;
    public final String requestId;
    public final AdCallback callback;
    public final Context context;
    public final String adKey;
    public final CJBannerListener listener;

    public KsBannerAdListener(KsAdapter feedLoader, String posId, String requestId, AdCallback callback, Context context, String adKey, CJBannerListener listener) {
        this.feedLoader = feedLoader;
        this.posId = posId;
        this.requestId = requestId;
        this.callback = callback;
        this.context = context;
        this.adKey = adKey;
        this.listener = listener;
    }

    @Override
    public void onError(int i, String s) {
        // only the first result for this position is handled
        if (feedLoader.loadStates.get(posId)) {
            return;
        }
        feedLoader.loadStates.put(posId, true);
        ReportClient.recordError(
                "",
                posId,
                requestId,
                i
        );
        AdLogUtil.logError(feedLoader.adType,
                i + "---" + s);
        callback.onError("", posId);
    }

    @Override
    public void onFeedAdLoad(List<KsFeedAd> list) {
        if (feedLoader.loadStates.get(posId)) {
            return;
        }
        feedLoader.loadStates.put(posId, true);
        // A null or empty list counts as a failure. When there are several ads, only the first
        // element is used.
        if (list == null || list.size() == 0) {
            AdLogUtil.logError(feedLoader.adType,
                    "ks---list.size()=0");
            callback.onError("", posId);
            return;
        }
        feedLoader.feedAd = list.get(0);
        // In bidding mode an eCPM below bidFloor rejects the ad. For example, a floor of 200 and
        // an eCPM of 350 passes and sets bidFloor to 350.
        if (feedLoader.bidding) {
            if (feedLoader.feedAd.getECPM() < feedLoader.bidFloor) {
                ReportClient.recordError(
                        "",
                        posId,
                        requestId,
                        ""
                );
                DebugLog.appendPosAndLog(
                        DebugLog.newBuilder(
                                ""),
                        posId,
                        "",
                        feedLoader.adType);
                if (callback != null) {
                    callback.onError("", posId);
                }
                return;
            }
            feedLoader.bidFloor = feedLoader.feedAd.getECPM();
        }

        // scale the price by (10000 - discountRate) / 10000
        feedLoader.bidFloor = (int) (feedLoader.bidFloor * ((10000 - feedLoader.discountRate) / 10000.0));

        ReportClient.recordLoad(
                "",
                feedLoader.bidFloor,
                feedLoader.discountRate,
                posId,
                requestId
        );

        // The view is built and tagged before showBanner, which receives the ad and the banner
        // listener. onSuccess is called only after showBanner returns.
        feedLoader.feedView = feedLoader.feedAd.getFeedView(context);

        feedLoader.feedView.setTag("0");
        feedLoader.showBanner(context, requestId, adKey, feedLoader.feedAd, listener);
        callback.onSuccess("", posId, feedLoader.bidFloor);
    }

}
