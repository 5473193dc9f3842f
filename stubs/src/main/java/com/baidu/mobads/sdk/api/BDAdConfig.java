// Stand-in for the Baidu ad SDK: the class the init report probes, and its version.
package com.baidu.mobads.sdk.api;

public class BDAdConfig {
    public static String getVersion() {
        return "stand-in 1.0";
    }
}
