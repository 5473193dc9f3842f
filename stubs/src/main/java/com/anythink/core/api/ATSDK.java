// Stand-in for the Anythink (TopOn) ad SDK: init and version.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    /**
     * The empty body initialises nothing here, unlike the Anythink SDK, whose init sets up the SDK
     * with the app id and key.
     */
    public static void init(Context context, String appId, String appKey) {
    }

    public static String getSDKVersionName() {
        return "stand-in 1.0";
    }
}
