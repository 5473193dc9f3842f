/*
 * Small screen helpers: an orientation check, the default display size, and pixel scaling by the
 * ratio string in SdkConfig.
 */
package com.seldenix.ssp.ad.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.WindowManager;

import com.seldenix.ssp.ad.manager.SdkConfig;

public final class ScreenUtils {

    public static boolean isLandscape(Context context) {
        boolean isLandscape = false;
        try {
            // A null context, or any exception while reading the configuration, yields false.
            if (null != context && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLandscape;
    }

    public static Point getScreenSize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        manager.getDefaultDisplay().getSize(size);
        return size;
    }

    public static int adaptPixel(int curPixel) {
        if (SdkConfig.pixelRatio != null && SdkConfig.pixelRatio.length() > 0) {
            // A non-numeric ratio string makes parseFloat throw, and the exception reaches the
            // caller.
            float devicePixelRatio = Float.parseFloat(SdkConfig.pixelRatio);
            // Adding 0.5 before truncating rounds to the nearest whole value for positive inputs,
            // e.g. 100 px at ratio 3 gives 33.83, which becomes 33.
            return (int) ((float) curPixel / devicePixelRatio + 0.5F);
        } else {
            return curPixel;
        }
    }
}
