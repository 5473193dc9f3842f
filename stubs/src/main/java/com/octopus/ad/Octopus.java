// Stand-in for the Octopus ad SDK: its version.
package com.octopus.ad;

public class Octopus {
    public static String getSdkVersion() {
        return "stand-in 1.0";
    }
}
