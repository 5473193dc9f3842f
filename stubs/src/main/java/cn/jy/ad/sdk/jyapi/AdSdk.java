// Stand-in for the JY ad SDK: its entry point.
package cn.jy.ad.sdk.jyapi;

import android.content.Context;

public class AdSdk {
    public static AdSdk getAdManager() {
        return new AdSdk();
    }

    public static String getSdkVersion() {
        return "stand-in 1.0";
    }

    public JyAdNative createAdNative(Context context) {
        return new JyAdNative(context);
    }
}
