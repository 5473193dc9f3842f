/*
 * Initializes the BeiZi SDK on whichever thread runs this task: it publishes the app id to
 * AppUtil.beiziAppId, calls BeiZis.init, then logs the SDK version and the init time in
 * milliseconds under "init-as".
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.log.AdLogUtil;
import cj.mobile.report.AppUtil;
import cj.mobile.util.DebugLog;

import com.beizi.fusion.BeiZis;

public class BeiZiInitTask implements Runnable {

    public final String appId;
    public final Context context;

    public BeiZiInitTask(BeiZiAdapter  adapter, String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    @Override
    public void run() {
        long beginTime = System.currentTimeMillis();
        AppUtil.beiziAppId = appId;
        BeiZis.init(context,appId);
        long endTime = System.currentTimeMillis();
        // The elapsed time covers the id assignment and the BeiZis.init call.
        AdLogUtil.log("init-as", DebugLog.builder("version-").append(BeiZis.getSdkVersion()).append(":").append(endTime - beginTime).toString());
    }
}
