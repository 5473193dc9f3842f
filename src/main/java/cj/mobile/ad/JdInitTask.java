/*
 * Runnable that initializes the JD ad SDK with the config the adapter builds for the given context
 * and app id, then logs the adapter's SDK version with how long init took.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.log.AdLogUtil;
import cj.mobile.util.DebugLog;

import com.jd.ad.sdk.bl.initsdk.JADYunSdk;

public class JdInitTask implements Runnable {
    public final JdAdapter provider;
    public final Context context;
    public final String appId;

    public JdInitTask(JdAdapter jdAdapter, Context context, String appId) {
        this.provider = jdAdapter;
        this.context = context;
        this.appId = appId;
    }

    @Override
    public void run() {
        // Timing wraps only the init call, so the logged number is its duration in milliseconds.
        long start = System.currentTimeMillis();
        JADYunSdk.init(context, provider.buildConfig(context, appId));
        long end = System.currentTimeMillis();
        AdLogUtil.log("init-jd", DebugLog.prefix("version-").append(provider.getVersion()).append(":").append(end - start).toString());
    }
}
