/*
 * Keeps the Kuaishou per-slot state that the loaders and listeners share: prices, flags, the
 * loaded ads and a settled flag per ad id. A delayed message on the main-thread handler times out
 * a load, and both the timeout and the load listeners settle each ad id once through loadStates.
 * init starts the Kuaishou SDK once per app id, which is recorded in the static AppUtil.ksAppId.
 * showBanner and showFeed attach interaction listeners that report show and click at the adapter's
 * current price and forward them to the app; a dislike removes feedView from its parent and closes
 * the ad.
 */
package cj.mobile.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.log.AdLogUtil;
import cj.mobile.report.AdCallback;
import cj.mobile.report.AppUtil;
import cj.mobile.report.ReportClient;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.SdkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one Kuaishou slot's ads, prices and flags for its loads.
 */
public class KsAdapter {
    public boolean bidding;
    /** The floor, then the bid, then the discounted price. */
    public int bidFloor;
    public int discountRate;
    /**
     * Keyed by ad id. An entry is false while a load waits and true once a success, error or
     * timeout has answered it; after that the others return early.
     */
    public Map<String, Boolean> loadStates = new HashMap<>();
    public String adType;
    /** The ad-type code; InterstitialKsLoader sets 3 (interstitial). */
    public int adTypeCode;
    public String adId;
    public String requestId;
    public AdCallback callback;
    public Object adOption;
    public String placement;
    /** The app's user id (u_id). */
    public String appUserId;
    public KsFeedAd feedAd;
    public View feedView;
    public KsSplashScreenAd splashScreenAd;
    public View splashView;
    public KsInterstitialAd interstitialAd;

    /**
     * Runs on the main looper; a delayed message whose obj is the ad id serves as that load's
     * timeout.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String key = (String) msg.obj;
            // If the load already answered, the timeout has nothing to do; otherwise the timeout
            // answers it as an error.
            if (loadStates.get(key)) {
                return;
            }
            loadStates.put(key, true);
            AdLogUtil.log(adType, "ks-" + key + "----timeOut");
            ReportClient.recordError("ks", key, requestId, "timeOut");
            if (callback != null) {
                callback.onError("ks", key);
            }
        }
    };

    /** Runs on the caller's thread; a second call with the same app id does nothing. */
    public void init(Context context, String appId) {
        // The app id is stored only after KsAdSDK.init returns, so an init that throws leaves it
        // unset and a later call tries again.
        if (appId == null || appId.equals(AppUtil.ksAppId)) {
            return;
        }
        long start = System.currentTimeMillis();
        KsAdSDK.init(context, new SdkConfig.Builder().appId(appId).build());
        AppUtil.ksAppId = appId;
        // Logs the SDK version and the init time in milliseconds.
        AdLogUtil.log("init-ks", "version-" + KsAdSDK.getSDKVersion() + ":" + (System.currentTimeMillis() - start));
    }

    public void showBanner(final Context context, final String rId, final String positionId, KsFeedAd ad, final CJBannerListener listener) {
        ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                // Reports use the adapter's adId field and bidFloor as they are at show time, with
                // rId as the request id.
                ReportClient.reportShow(context, positionId, "ks", adId, bidFloor, discountRate, appUserId, rId);
                if (listener != null) listener.onShow();
            }

            @Override
            public void onAdClicked() {
                ReportClient.reportClick(context, positionId, "ks", adId, bidFloor, discountRate, appUserId, rId);
                if (listener != null) listener.onClick();
            }

            @Override
            public void onDislikeClicked() {
                // Removes the adapter's feedView, not a view passed in, and does so in the banner
                // path too.
                removeFeedView();
                if (listener != null) listener.onClose();
            }
        });
    }

    public void showFeed(final Context context, final String rId, final String positionId, final View view, KsFeedAd ad, final CJNativeExpressListener listener) {
        ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                ReportClient.reportShow(context, positionId, "ks", adId, bidFloor, discountRate, appUserId, rId);
                if (listener != null) listener.onShow(view);
            }

            @Override
            public void onAdClicked() {
                ReportClient.reportClick(context, positionId, "ks", adId, bidFloor, discountRate, appUserId, rId);
                if (listener != null) listener.onClick(view);
            }

            @Override
            public void onDislikeClicked() {
                removeFeedView();
                if (listener != null) listener.onClose(view);
            }
        });
    }

    private void removeFeedView() {
        // A detached view has a null parent, which fails the instanceof test, so nothing is
        // removed.
        if (feedView != null && feedView.getParent() instanceof ViewGroup) {
            ((ViewGroup) feedView.getParent()).removeView(feedView);
        }
    }
}
