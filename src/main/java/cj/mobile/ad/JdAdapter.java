/*
 * Keeps the state of one JD feed load and starts the JD SDK. A single loaded flag guards the whole
 * adapter rather than one flag per slot, so the timeout handler does nothing once loaded is true.
 * init runs JdInitTask on a new thread and returns at once, and buildConfig builds the SDK config.
 */
package cj.mobile.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cj.mobile.log.AdLogUtil;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;

import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;
import com.jd.ad.sdk.feed.JADFeed;

/**
 * Holds one JD feed load: its price, flags and rendered view.
 */
public class JdAdapter {
    /** The floor, then the bid, then the discounted price. */
    public int ecpm;
    public int discount;
    public boolean loaded;
    public boolean biddingEnabled;
    public View adView;
    public JADFeed feedAd;
    public String requestId;
    public AdCallback callback;

    /** The timeout; a render failure gives no answer of its own. */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String key = (String) msg.obj;
            if (loaded) {
                return;
            }
            loaded = true;
            AdLogUtil.log("NativeExpress", "jd-" + key + "----timeOut");
            ReportClient.recordError("jd", key, requestId, "timeOut");
            if (callback != null) {
                callback.onError("jd", key);
            }
        }
    };

    public void init(Context context, String appId) {
        // Returns before the SDK is ready, because the init work runs on the new thread.
        new Thread(new JdInitTask(this, context, appId)).start();
    }

    public JADYunSdkConfig buildConfig(Context context, String appId) {
        // Only the app id goes into the config.
        return new JADYunSdkConfig.Builder().setAppId(appId).build();
    }

    public String getVersion() {
        return JADYunSdk.getSDKVersion();
    }
}
