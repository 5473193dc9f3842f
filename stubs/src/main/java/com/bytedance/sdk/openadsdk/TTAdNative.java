// Stand-in for the CSJ (Pangle) ad SDK: each load answers once on the main looper, with an ad, or
// with an error when the code id is in StandIn.noFill.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

import standin.StandIn;

public class TTAdNative {
    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface CSJSplashAdListener {
        void onError(int code, String msg);

        void onSplashLoadSuccess(CSJSplashAd ad);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * Both loads and the timeout argument of loadSplashAd are ignored here: any code id outside
     * StandIn.noFill is served on the next main-looper turn, whereas the real SDK gives up with an
     * error once the timeout passes.
     */
    private static boolean noFill(AdSlot slot) {
        return StandIn.noFill.contains(slot.codeId);
    }

    /**
     * The onFullScreenVideoCached callbacks are never called by this stub, though the real SDK
     * reports through them once the video has been downloaded after onFullScreenVideoAdLoad.
     */
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener l) {
        handler.post(() -> {
            if (noFill(slot)) l.onError(20001, "no fill"); else l.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener l) {
        handler.post(() -> {
            if (noFill(slot)) l.onError(20001, "no fill"); else l.onRewardVideoAdLoad(new TTRewardVideoAd());
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener l) {
        loadNativeExpressAd(slot, l);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener l) {
        handler.post(() -> {
            if (noFill(slot)) l.onError(20001, "no fill"); else l.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context)));
        });
    }

    public void loadSplashAd(AdSlot slot, CSJSplashAdListener l, int timeout) {
        handler.post(() -> {
            if (noFill(slot)) l.onError(20001, "no fill"); else l.onSplashLoadSuccess(new CSJSplashAd());
        });
    }
}
