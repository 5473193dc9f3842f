// Stand-in for the Hailiang ad SDK: its entry, handing out ad requests.
package com.hailiang.advlib.api;

import com.hailiang.advlib.core.IMultiAdRequest;
import com.hailiang.advlib.core.QMConfig;

public class AiClkAdManager {
    private static final AiClkAdManager INSTANCE = new AiClkAdManager();

    public static AiClkAdManager getInstance() {
        return INSTANCE;
    }

    public static String getSdkVersion() {
        return "stand-in 1.0";
    }

    public void init(QMConfig config) {
    }

    public IMultiAdRequest createAdRequest() {
        return new IMultiAdRequest();
    }
}
