package com.seldenix.ssp.ad.manager;

/**
 * Screen settings read by ScreenUtils: the pixel ratio as a number, or null when unset.
 */
public class SdkConfig {
    /**
     * Static, so one value holds for the whole process.
     */
    public static String pixelRatio;
}
