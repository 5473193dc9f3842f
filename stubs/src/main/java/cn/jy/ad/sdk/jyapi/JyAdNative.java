// Stand-in for the JY ad SDK: the loads, each answering once on the main thread.
package cn.jy.ad.sdk.jyapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jy.ad.sdk.model.AdCode;

import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import standin.StandIn;

public class JyAdNative {
    public interface SplashAdLoadListener {
        void onError(int code, String msg);

        void onSplashAdLoad(JySplash ad);
    }

    public interface BannerAdLoadListener {
        void onError(int code, String msg);

        void onBannerAdLoad(JyBanner ad);
    }

    public interface InterstitialAdLoadListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(JyInterstitial ad);
    }

    public interface RewardVideoAdLoadListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(JyRewardVideo ad);
    }

    public interface NativeExpressAdLoadListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<JyNativeExpress> ads);
    }

    private final Context context;

    JyAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(AdCode code, SplashAdLoadListener l) {
        answer(code, l::onError, p -> l.onSplashAdLoad(new JySplash(context, p)));
    }

    public void loadBannerAd(AdCode code, BannerAdLoadListener l) {
        answer(code, l::onError, p -> l.onBannerAdLoad(new JyBanner(context, p)));
    }

    public void loadInterstitialAd(AdCode code, InterstitialAdLoadListener l) {
        answer(code, l::onError, p -> l.onInterstitialAdLoad(new JyInterstitial(context, p)));
    }

    public void loadRewardVideoAd(AdCode code, RewardVideoAdLoadListener l) {
        answer(code, l::onError, p -> l.onRewardVideoAdLoad(new JyRewardVideo(context, p)));
    }

    public void loadNativeExpressAd(AdCode code, NativeExpressAdLoadListener l) {
        answer(code, l::onError, p -> l.onNativeExpressAdLoad(Collections.singletonList(new JyNativeExpress(context, p))));
    }

    private static void answer(AdCode code, BiConsumer<Integer, String> error, Consumer<Integer> load) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StandIn.noFill.contains(code.codeId)) {
                error.accept(40004, "no fill");
            } else {
                load.accept(StandIn.price.getOrDefault(code.codeId, 0));
            }
        });
    }
}
