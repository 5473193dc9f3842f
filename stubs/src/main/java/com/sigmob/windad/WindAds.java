// Stand-in for the Sigmob ad SDK: init always succeeds.
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    private static final WindAds ADS = new WindAds();

    public static WindAds sharedAds() {
        return ADS;
    }

    public static String getVersion() {
        return "stand-in 1.0";
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        return true;
    }
}
