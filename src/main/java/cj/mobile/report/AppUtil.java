package cj.mobile.report;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import cj.mobile.listener.CJAdClickListener;

import org.json.JSONObject;

/**
 * The SDK's shared state: the app id and the ad server's config, and the privacy values that the app sets.
 */
public class AppUtil {
    /**
     * Created at class load and bound to the main looper, so posts through it run on the main
     * thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The CJ app id given to CJMobileAd.init. */
    public static String appId;
    /** The ad positions of the config ("ads"), keyed by CJ position id; null until the config arrives. */
    public static JSONObject positions;
    /** How many Jj requests may be sent a day (config "jj_limit"). */
    public static int jjDailyLimit;
    /** The app's listener for the sup channel's clicks; may be null. */
    public static CJAdClickListener appAdListener;

    // privacy values that the app sets
    public static String imei;
    public static String oaid;
    public static boolean canUseAppList;
    public static boolean privacyRestricted;
    public static boolean limitPhoneState;
    public static boolean mediationEnabled;
    public static boolean hasSim;

    // set by the platforms' inits
    public static boolean sigmobInitSuccess;
    public static String ksAppId;
    public static String csjAppId;
    public static String beiziAppId;

    /**
     * Null until setConfig or setToken runs. getToken hides that from callers.
     */
    private static String token;
    private static String deviceId;

    /** The ad server's token from the config; never null, because it goes into a header. */
    public static String getToken() {
        return token == null ? "" : token;
    }

    public static void setToken(String value) {
        token = value;
    }

    /** The Android id, read once and then kept; a null context gives the kept id, or an empty one. */
    public static String getDeviceId(Context context) {
        // With a null context and nothing kept yet, "" is returned and nothing is cached, so a
        // later call with a context still reads the id.
        if (deviceId == null && context != null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId == null ? "" : deviceId;
    }

    /**
     * The context is unused. Returns what the app set, which may be null.
     */
    public static String getImei(Context context) {
        return imei;
    }

    /**
     * The context is unused. Returns what the app set, which may be null.
     */
    public static String getOaid(Context context) {
        return oaid;
    }

    /** Appended to the request id before it is encoded into the reward token. */
    public static String getAppSuffix() {
        return "cj_reward";
    }

    /** Stores the ad server's config: the token, the Jj limit and the positions. */
    public static void setConfig(JSONObject config) {
        // A missing "token" gives "". A missing "jj_limit" gives 0. A missing "ads" leaves
        // positions null. A null config throws NullPointerException.
        token = config.optString("token", "");
        jjDailyLimit = config.optInt("jj_limit");
        positions = config.optJSONObject("ads");
    }
}
