// Stand-in for the CSJ (Pangle) ad SDK: init and start always succeed.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager manager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
    }

    /**
     * Answers success at once on the caller's thread and never calls fail, unlike Pangle, which
     * can report fail.
     */
    public static void start(Callback callback) {
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
