// Stand-in for the BeiZi ad SDK: init and version.
package com.beizi.fusion;

import android.content.Context;

public class BeiZis {
    public static void init(Context context, String appId) {
    }

    public static String getSdkVersion() {
        return "stand-in 1.0";
    }
}
