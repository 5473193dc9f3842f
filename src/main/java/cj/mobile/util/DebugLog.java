package cj.mobile.util;

import android.os.Message;

import cj.mobile.log.AdLogUtil;
import cj.mobile.report.RewardEncoder;

import java.util.Map;

/**
 * Builds the SDK's log texts and writes them through AdLogUtil, the last argument being the tag.
 */
public class DebugLog {
    /**
     * newBuilder, prefix and builderOf all return the same as this.
     */
    public static StringBuilder builder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder newBuilder(String s) {
        return builder(s);
    }

    public static StringBuilder prefix(String s) {
        return builder(s);
    }

    public static StringBuilder builderOf(String s) {
        return builder(s);
    }

    /**
     * All of these log at error level, through logError.
     */
    public static void log(StringBuilder sb, String id, String msg, String tag) {
        AdLogUtil.logError(tag, sb.append(id).append(msg).toString());
    }

    public static void appendPosAndLog(StringBuilder sb, String id, String msg, String tag) {
        log(sb, id, msg, tag);
    }

    public static void log(StringBuilder sb, String msg, String tag) {
        AdLogUtil.logError(tag, sb.append(msg).toString());
    }

    public static void log(String prefix, String id, String msg, String tag) {
        AdLogUtil.logError(tag, prefix + id + msg);
    }

    public static void log(StringBuilder sb, String a, String b, String c, String tag) {
        AdLogUtil.logError(tag, sb.append(a).append(b).append(c).toString());
    }

    /** Logs prefix+adId under tag and returns the tag. */
    public static String logLoad(String prefix, String adId, String tag) {
        // Returns the tag, so a caller can log and keep the tag in one expression.
        AdLogUtil.logError(tag, prefix + adId);
        return tag;
    }

    /** Logs like logLoad and returns done, the holder's new done flag. */
    public static boolean loadTag(String prefix, String adId, String tag, boolean done) {
        logLoad(prefix, adId, tag);
        // done comes back unchanged. The flag is set by the caller's assignment.
        return done;
    }

    /**
     * append(sb, "a", ":", 3, ";") adds "a:3;".
     */
    public static StringBuilder append(StringBuilder sb, String id, String sep, int code, String sep2) {
        return sb.append(id).append(sep).append(code).append(sep2);
    }

    public static String appendAll(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    /** Puts key->done into flags and returns a new Message; the caller sets its obj. */
    public static Message newMessage(boolean done, Map<String, Boolean> flags, String key) {
        // Overwrites an earlier flag for the same key, so a repeat load starts from false.
        flags.put(key, done);
        return new Message();
    }

    /** The reward report's sign over the built text. */
    public static String sign(StringBuilder sb) {
        return RewardEncoder.encode(sb.toString());
    }
}
