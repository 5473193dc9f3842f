package cj.mobile.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATSDK;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.splashad.api.ATSplashAd;

/**
 * Holds per-request state for one Anythink (TopOn) ad: splash, banner or native.
 */
public class AdPlatform {
    /**
     * When true, the loaded ad's eCPM replaces bidFloor, provided it is not below the floor.
     */
    public boolean bidding;
    /** The rate cut, in 1/10000. */
    public int discountRate;
    /** The floor price, then the bid, then the price after the rate cut. */
    public int bidFloor;
    public AdCallback callback;
    public String requestId;
    /** The ad-type text, also the log tag. */
    public String adType;
    /**
     * Set by the first of load, fail or timeout; the later ones see it and return without
     * reporting.
     */
    public boolean loadFinished;
    public ATSplashAd splashAd;
    public ATBannerView bannerView;
    public ATNative atNative;
    public ATNativeAdView nativeAdView;
    /** The app's user id (u_id). */
    public String appUserId;
    /** The timeout message carries the slot id in msg.obj; a result already in makes it do nothing. */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String id = (String) msg.obj;
            // The timeout shares this flag with the load listener. A load or failure that came
            // first turns the timeout into a no-op.
            if (loadFinished) {
                return;
            }
            loadFinished = true;
            DebugLog.log("tk-", id, "----timeOut", adType);
            ReportClient.recordError("tk", id, requestId, "timeOut");
            // A missing callback still leaves the load marked finished and the error recorded.
            if (callback != null) {
                callback.onError("tk", id);
            }
        }
    };

    public String getVersion() {
        return ATSDK.getSDKVersionName();
    }

    /** Runs the SDK's init on a new thread, so this returns before the SDK is ready. */
    public void init(Context context, String appId, String appKey) {
        new Thread(new AtInitRunnable(this, context, appId, appKey)).start();
    }
}
