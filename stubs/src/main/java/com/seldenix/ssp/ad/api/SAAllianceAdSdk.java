// Stand-in for the Youtui ad SDK: its entry point.
package com.seldenix.ssp.ad.api;

public class SAAllianceAdSdk {
    public static String getYouTuiADNSDKVersion() {
        return "stand-in 1.0";
    }

    public static ISAAllianceAdManager getSAAllianceAdManager() {
        return SAAllianceAd::new;
    }
}
