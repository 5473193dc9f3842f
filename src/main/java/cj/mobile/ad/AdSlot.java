package cj.mobile.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import cn.jy.ad.sdk.jyapi.AdSdk;
import cn.jy.ad.sdk.jyapi.JyAdNative;
import cn.jy.ad.sdk.jyapi.JyBanner;
import cn.jy.ad.sdk.jyapi.JyInterstitial;
import cn.jy.ad.sdk.jyapi.JyNativeExpress;
import cn.jy.ad.sdk.jyapi.JyRewardVideo;
import cn.jy.ad.sdk.jyapi.JySplash;

/**
 * Per-request state of one JY ad of any type; the first of load, error or timeout sets loaded.
 */
public class AdSlot {
    /**
     * Shared by the load, error and timeout paths. Only the first one to see it false goes on to
     * report.
     */
    public boolean loaded;
    public boolean bidding;
    /** The floor on entry, then the bid, then the discounted price. */
    public int bidFloor;
    public int discountRate;
    /** The app's user id (u_id). */
    public String appUserId;
    /** The reward's extend data. */
    public String extend;
    public boolean rewardOnShow;
    /** The ad-type text, used as the log tag. */
    public String adType;
    public AdCallback callback;
    public String requestId;
    public Context context;
    public JyAdNative adNative;
    public JySplash splashAd;
    public JyBanner bannerAd;
    public JyInterstitial interstitialAd;
    public JyNativeExpress nativeExpressAd;
    public JyRewardVideo rewardVideo;
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String id = (String) msg.obj;
            // Runs on the main looper; a result already in ends the timeout here.
            if (loaded) {
                return;
            }
            loaded = true;
            DebugLog.log("jy-", id, "----timeOut", adType);
            ReportClient.recordError("jy", id, requestId, "timeOut");
            // With no callback, the timeout is still recorded and the slot stays marked loaded.
            if (callback != null) {
                callback.onError("jy", id);
            }
        }
    };

    public String getSdkVersion() {
        return AdSdk.getSdkVersion();
    }
}
