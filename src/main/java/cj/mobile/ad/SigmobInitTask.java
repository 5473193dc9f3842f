/*
 * Starts the Sigmob SDK with an app id and key, giving it a controller that answers device-id and
 * permission questions from AppUtil. It sets AppUtil.sigmobInitSuccess when the start succeeds,
 * and logs the SDK version and the elapsed milliseconds under "init-sig".
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.log.AdLogUtil;
import cj.mobile.report.AppUtil;
import cj.mobile.util.DebugLog;

import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindCustomController;

public class SigmobInitTask implements Runnable {
    public final String appId;
    public final String appKey;
    public final Context context;

    public SigmobInitTask(SigmobAdapter adapter, String appId, String appKey, Context context) {
        this.appId = appId;
        this.appKey = appKey;
        this.context = context;
    }

    @Override
    public void run() {
        long beginTime = System.currentTimeMillis();

        WindAds windAds = WindAds.sharedAds();
        WindAdOptions windAdOptions = new WindAdOptions(appId, appKey);
        // Each answer reads the AppUtil field at the moment the SDK asks, rather than a value
        // captured at setup.
        windAdOptions.setCustomController(new WindCustomController() {
            @Override
            public String getDevImei() {
                return AppUtil.imei;
            }

            @Override
            public String getDevOaid() {
                return AppUtil.oaid;
            }

            @Override
            public boolean isCanUseAppList() {
                return AppUtil.canUseAppList;
            }

            // Location, phone state and Android id all depend on the single privacyRestricted
            // flag, while app-list access has its own canUseAppList flag.
            @Override
            public boolean isCanUseLocation() {
                return !AppUtil.privacyRestricted;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return !AppUtil.privacyRestricted;
            }

            @Override
            public boolean isCanUseAndroidId() {
                return !AppUtil.privacyRestricted;
            }
        });

        // The flag is only raised here; a failed start leaves it as it was.
        if (windAds.startWithOptions(context, windAdOptions)) {
            AppUtil.sigmobInitSuccess = true;
        }

        long endTime = System.currentTimeMillis();
        AdLogUtil.log("init-sig", DebugLog.builder("version-").append(WindAds.getVersion()).append(":").append(endTime - beginTime).toString());
    }
}
