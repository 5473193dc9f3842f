package cj.mobile.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cj.mobile.log.AdLogUtil;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;

import com.jajepay.views.JjSdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one Jj reward request: its price, flags and the loaded ad.
 */
public class JjAdapter {
    /**
     * Used both as the report platform name and as the daily count key prefix.
     */
    public String platform = "jj";
    public int discountRate;
    /** The floor (Jj has no bidding), then the discounted price. */
    public int bidFloor;
    public String adType;
    public String requestId;
    /** The app's user id (u_id). */
    public String appUserId;
    /** The app's extend data for the reward report. */
    public String extend;
    /** Report the reward when the video starts. */
    public boolean rewardOnPlay;
    public AdCallback callback;
    public Map<String, Boolean> loadStates = new HashMap<>();
    public JjSdk.IncentiveAd rewardAd;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String key = (String) msg.obj;
            // The id must already be in loadStates; an absent key unboxes null and throws.
            if (loadStates.get(key)) {
                return;
            }
            loadStates.put(key, true);
            AdLogUtil.log(adType, platform + "-" + key + "----timeOut");
            ReportClient.recordError(platform, key, requestId, "timeOut");
            if (callback != null) {
                callback.onError(platform, key);
            }
        }
    };

    /** Adds one to today's count of Jj requests, which the loader's daily cap reads. */
    public void countRequest(Context context) {
        // With no context, nothing is counted.
        if (context == null) {
            return;
        }
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sp = context.getSharedPreferences("cj_sp" + context.getPackageName(), 0);
        // The key is the platform text followed by today's local date, so each day starts again at
        // zero. Earlier days' keys stay in the file.
        String key = platform + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // apply updates memory at once and writes to disk in the background.
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).apply();
    }
}
