/*
 * Closes a native express ad for the app when the user picks a dislike option; the dialog's show
 * and cancel events need no action.
 */
package cj.mobile.ad;

import cj.mobile.listener.CJNativeExpressListener;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/** 头条原生模板广告不喜欢通知。 */
public class TtNativeDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final CsjAdapter holder;
    public final CJNativeExpressListener listener;
    public final TTNativeExpressAd ad;

    @Override
    public void onShow() {
    }

    @Override
    public void onSelected(int i, String s, boolean b) {
        if (listener != null) {
            // The option's index, text and flag are not read; the closed view is the ad's express
            // view, fetched at this moment.
            listener.onClose(ad.getExpressAdView());
        }
    }

    @Override
    public void onCancel() {
    }

    public TtNativeDislikeCallback(CsjAdapter holder, CJNativeExpressListener listener, TTNativeExpressAd ad) {
        this.holder = holder;
        this.listener = listener;
        this.ad = ad;
    }
}
