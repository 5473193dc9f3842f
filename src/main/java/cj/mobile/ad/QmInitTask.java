/*
 * Runs the hailiang SDK init, configured through a QMCustomControl whose answers come from AppUtil
 * flags and getters, then logs the SDK version and the elapsed milliseconds. QmAdLoader.init runs
 * it on a new thread, so the time spent in init blocks only that thread.
 */
package cj.mobile.ad;

import android.content.Context;
import android.content.pm.PackageInfo;

import cj.mobile.CJMobileAd;
import cj.mobile.log.AdLogUtil;
import cj.mobile.report.AppUtil;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.QMConfig;
import com.hailiang.advlib.core.QMCustomControl;

import java.util.List;

/** Initializes the hailiang SDK with the app's privacy controls and logs how long init took. */
public class QmInitTask implements Runnable {
    public final Context context;

    public QmInitTask(QmAdLoader holder, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        AiClkAdManager.getInstance().init(
                new QMConfig.Builder()
                        .customControl(new QMCustomControl() {
                            @Override
                            public boolean isCanUsePhoneState() {
                                // Phone-state access is reported as allowed unless
                                // AppUtil.limitPhoneState is set.
                                return !AppUtil.limitPhoneState;
                            }

                            @Override
                            public boolean isCanUseAppList() {
                                return AppUtil.canUseAppList;
                            }

                            @Override
                            public List<PackageInfo> getAppList() {
                                // When the SDK is told it may not read the app list itself, the
                                // list from CJMobileAd is handed over; otherwise null is returned.
                                if (!AppUtil.canUseAppList) {
                                    return CJMobileAd.getAppList();
                                }
                                return null;
                            }

                            @Override
                            public String getDevImei() {
                                // IMEI and OAID are read through AppUtil each time the SDK asks,
                                // using the context given at construction.
                                return AppUtil.getImei(context);
                            }

                            @Override
                            public String getOaid() {
                                return AppUtil.getOaid(context);
                            }
                        })
                        .build(context));
        long end = System.currentTimeMillis();
        // The entry reads as "version-" plus the SDK version, a colon, and the wall-clock
        // milliseconds spent inside init.
        AdLogUtil.log("init-qm",
                ("version-" + AiClkAdManager.getSdkVersion() + ":" + (end - start)));
    }
}
