/*
 * Initializes ATSDK with the stored app id and key when run, then logs the platform version and
 * the time the init call took. The fields are fixed at construction, so each instance always
 * initializes the same credentials.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.log.AdLogUtil;
import cj.mobile.util.DebugLog;

import com.anythink.core.api.ATSDK;

public class AtInitRunnable implements Runnable {
    public final Context context;
    public final String appId;
    public final String appKey;
    public final AdPlatform platform;

    @Override
    public void run() {
        // Wall-clock timestamps around the init call. Their difference is the time ATSDK.init
        // takes on the thread that runs this.
        long begin = System.currentTimeMillis();
        ATSDK.init(context, appId, appKey);
        long end = System.currentTimeMillis();
        // Logs the SDK version and the init duration in milliseconds
        AdLogUtil.log("init-tk",
                DebugLog.newBuilder("version-").append(platform.getVersion()).append(":").append(end - begin)
                .toString());
    }


    public AtInitRunnable(AdPlatform platform, Context context, String appId, String appKey) {
        this.platform = platform;
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }
}
