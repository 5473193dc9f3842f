package cj.mobile.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAd;
import com.seldenix.ssp.ad.api.interstitial.SAInterstitialAd;

/**
 * Per-request state of one Youtui ad; the first of load, error or timeout sets finished.
 */
public class SaAdLoader {
    public boolean finished;
    public boolean biddingEnabled;
    /** The floor on entry, then the bid, then the discounted price. */
    public int ecpm;
    public int discountRate;
    /** The app's user id (u_id). */
    public String appUserId;
    /** The ad-type text, used as the log tag. */
    public String adType;
    public AdCallback callback;
    public String requestId;
    public SAExpressFeedAd expressFeedAd;
    public View feedView;
    public SAInterstitialAd interstitialAd;
    /**
     * msg.obj is the ad id. finished is a single flag for the whole loader, not one per id.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String id = (String) msg.obj;
            if (finished) {
                return;
            }
            // Set before reporting, so a load or error that arrives afterwards is dropped.
            finished = true;
            DebugLog.log("yt-", id, "----timeOut", adType);
            ReportClient.recordError("yt", id, requestId, "timeOut");
            if (callback != null) {
                callback.onError("yt", id);
            }
        }
    };
}
