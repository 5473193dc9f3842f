// Stand-in for the JD ad SDK: init and version.
package com.jd.ad.sdk.bl.initsdk;

import android.content.Context;

public class JADYunSdk {
    public static void init(Context context, JADYunSdkConfig config) {
    }

    public static String getSDKVersion() {
        return "stand-in 1.0";
    }
}
