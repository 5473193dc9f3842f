package cj.mobile.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.domob.sdk.common.code.DMAdBiddingCode;
import com.domob.sdk.platform.DMAdSdk;
import com.domob.sdk.platform.interfaces.ad.DMTemplateAd;

/**
 * Holds per-request state for one Domob template ad (splash or reward).
 */
public class DomobAdapter {
    public boolean bidding;
    public int discountRate;
    /** The floor price, then the bid, then the price after the rate cut. */
    public int bidFloor;
    public AdCallback callback;
    public String requestId;
    /** The ad-type text, also the log tag. */
    public String adType;
    /**
     * Set by the first result; a later timeout returns without reporting.
     */
    public boolean adLoaded;
    public DMTemplateAd splashAd;
    /**
     * Sent as is with a loss notice; it stays null unless something sets it.
     */
    public DMAdBiddingCode lossCode;
    /** The app's user id (u_id). */
    public String appUserId;
    /** The reward's extend data. */
    public String extend;
    /** Report the reward on show instead of on reward. */
    public boolean delayedReport;
    /** The timeout message carries the slot id in msg.obj; a result already in makes it do nothing. */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String id = (String) msg.obj;
            if (adLoaded) {
                return;
            }
            adLoaded = true;
            DebugLog.log("dm-", id, "----timeOut", adType);
            ReportClient.recordError("dm", id, requestId, "timeOut");
            if (callback != null) {
                callback.onError("dm", id);
            }
        }
    };

    public String getSdkVersion() {
        return DMAdSdk.getSdkVersion();
    }

    /**
     * Without a built ad, the notice is dropped.
     */
    public void sendWinNotice(int price) {
        if (splashAd != null) {
            splashAd.biddingSuccess(price);
        }
    }

    /**
     * Unlike the other platforms' loss notices, this one carries no winning platform.
     */
    public void sendLossNotice(int price) {
        if (splashAd != null) {
            splashAd.biddingFailed(price, lossCode);
        }
    }
}
