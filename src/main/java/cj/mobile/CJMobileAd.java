/*
 * Starts the SDK: init keeps the application context and app id, then fetches the ad config over
 * HTTP. On success, the main handler passes the config to AppUtil, starts each platform named in
 * its init object and sends the init report. On a fetch failure only an error is logged. appList
 * is a shared static list that getAppList hands out as is.
 */
package cj.mobile;

import android.content.Context;
import android.content.pm.PackageInfo;

import cj.mobile.ad.AdPlatform;
import cj.mobile.ad.BeiZiAdapter;
import cj.mobile.ad.CsjAdapter;
import cj.mobile.ad.JdAdapter;
import cj.mobile.ad.KsAdapter;
import cj.mobile.ad.QmAdLoader;
import cj.mobile.ad.SigmobAdapter;
import cj.mobile.log.AdLogUtil;
import cj.mobile.report.AppUtil;
import cj.mobile.report.ReportCallback;
import cj.mobile.report.ReportClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's entry: init fetches the ad server's config, starts the configured platforms and sends
 * the init report.
 */
public class CJMobileAd {
    /** The app list that the app hands in, for platforms that may not read it themselves. */
    public static List<PackageInfo> appList = new ArrayList<>();
    /** The application context that init keeps. */
    public static Context context;

    /**
     * Fixed values: the version name here, the number 100 from getSdkCode.
     */
    public static String getSdkVersion() {
        return "1.0.0";
    }

    public static int getSdkCode() {
        return 100;
    }

    /**
     * Returns the shared list itself, so changes made through it reach appList.
     */
    public static List<PackageInfo> getAppList() {
        return appList;
    }

    public static void init(Context context, String appId) {
        // Only the application context is kept, so the passed activity is not held by the static
        // field.
        final Context app = context.getApplicationContext();
        CJMobileAd.context = app;
        AppUtil.appId = appId;
        ReportClient.httpGet("https://api.adreport.example/ad/config?app_id=" + appId, new ReportCallback() {
            @Override
            public void onSuccess(final String body) {
                // Parsing and platform starts are posted to the main handler instead of running on
                // the HTTP callback.
                AppUtil.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject config = new JSONObject(body);
                            AppUtil.setConfig(config);
                            initPlatforms(app, config.optJSONObject("init"));
                        } catch (JSONException e) {
                            AdLogUtil.logError("init", "config-" + e.getMessage());
                        }
                        // Outside the try, so the init report goes out even when the body fails to
                        // parse and no config was set.
                        ReportClient.reportInit(app);
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                // A failed fetch sets no config and sends no init report.
                AdLogUtil.logError("init", "config-" + e.getMessage());
            }
        });
    }

    /**
     * Starts the platforms whose key (csj, tk, sig, ks, as, jd, qm) holds an object in init, in
     * that order. A missing app_id or app_key reaches the adapter as an empty string through
     * optString. A null init, as when the config has no init object, starts none.
     */
    private static void initPlatforms(Context context, JSONObject init) {
        if (init == null) {
            return;
        }
        JSONObject item;
        if ((item = init.optJSONObject("csj")) != null) {
            new CsjAdapter().init(context, item.optString("app_id"));
        }
        if ((item = init.optJSONObject("tk")) != null) {
            new AdPlatform().init(context, item.optString("app_id"), item.optString("app_key"));
        }
        if ((item = init.optJSONObject("sig")) != null) {
            new SigmobAdapter().init(context, item.optString("app_id"), item.optString("app_key"));
        }
        if ((item = init.optJSONObject("ks")) != null) {
            new KsAdapter().init(context, item.optString("app_id"));
        }
        if ((item = init.optJSONObject("as")) != null) {
            new BeiZiAdapter().init(context, item.optString("app_id"));
        }
        if ((item = init.optJSONObject("jd")) != null) {
            new JdAdapter().init(context, item.optString("app_id"));
        }
        // qm is started from its key's presence alone; it takes no ids.
        if (init.optJSONObject("qm") != null) {
            new QmAdLoader().init(context);
        }
    }
}
