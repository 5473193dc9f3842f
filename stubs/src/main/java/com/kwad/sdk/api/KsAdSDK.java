// Stand-in for the Kuaishou ad SDK: init, version and the load manager.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    public static boolean init(Context context, SdkConfig config) {
        return true;
    }

    public static String getSDKVersion() {
        return "stand-in 1.0";
    }

    public static KsLoadManager getLoadManager() {
        return new KsLoadManager();
    }
}
