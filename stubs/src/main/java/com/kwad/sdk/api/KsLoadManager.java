// Stand-in for the Kuaishou ad SDK: each load answers once on the main looper, failing for a slot in StandIn.noFill.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

import standin.StandIn;

public class KsLoadManager {
    /**
     * The onRequestResult callbacks are never called by this stub; the real SDK reports the number
     * of ads returned through them before handing over the loaded ad.
     */
    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> list);
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        answer(scene, () -> listener.onSplashScreenAdLoad(new KsSplashScreenAd(price(scene))), listener::onError);
    }

    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        answer(scene, () -> listener.onFeedAdLoad(Collections.singletonList(new KsFeedAd(price(scene)))), listener::onError);
    }

    public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener listener) {
        answer(scene, () -> listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd(price(scene)))), listener::onError);
    }

    interface Failure {
        void onError(int code, String msg);
    }

    private static int price(KsScene scene) {
        return StandIn.price.getOrDefault(scene.slotId, 0);
    }

    private static void answer(final KsScene scene, final Runnable success, final Failure failure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StandIn.noFill.contains(scene.slotId)) {
                failure.onError(40003, "no fill");
            } else {
                success.run();
            }
        });
    }
}
