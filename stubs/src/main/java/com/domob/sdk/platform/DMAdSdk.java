// Stand-in for the Domob ad SDK: loads template ads, answering once on the main looper.
package com.domob.sdk.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.domob.sdk.common.config.DMAdConfig;
import com.domob.sdk.platform.interfaces.ad.DMRewardAdListener;
import com.domob.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.domob.sdk.platform.interfaces.ad.DMTemplateAd;

import standin.StandIn;

public class DMAdSdk {
    private static final DMAdSdk INSTANCE = new DMAdSdk();

    public static DMAdSdk getInstance() {
        return INSTANCE;
    }

    public static String getSdkVersion() {
        return "stand-in 1.0";
    }

    public void loadSplashAdTemplate(Context context, DMAdConfig config, DMSplashAdListener listener) {
        load(config.codeId, listener);
    }

    public void loadRewardAdTemplate(Context context, DMAdConfig config, DMRewardAdListener listener) {
        load(config.codeId, listener);
    }

    private void load(final String codeId, final DMSplashAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.noFill.contains(codeId)) {
                    listener.onLoadFail(204, "no fill");
                } else {
                    Integer price = StandIn.price.get(codeId);
                    listener.onLoadSuccess(new DMTemplateAd(listener, price == null ? 0 : price));
                }
            }
        });
    }
}
