package cj.mobile.log;

import android.util.Log;

/**
 * The SDK's log, through android.util.Log; a null tag is logged under an empty one.
 */
public class AdLogUtil {
    public static void log(String tag, String msg) {
        // A null msg is logged as the text "null".
        Log.i(tag == null ? "" : tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag == null ? "" : tag, String.valueOf(msg));
    }
}
