/*
 * Reacts to the user choosing a dislike reason on a bytedance banner. On the UI thread it detaches
 * holder.bannerView from its parent, tells the banner listener the banner closed, then destroys
 * the ad.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.view.ViewGroup;

import cj.mobile.listener.CJBannerListener;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/** 头条不喜欢广告通知。 */
public class TtDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final Activity activity;
    public final CsjAdapter holder;
    public final CJBannerListener listener;
    public final TTNativeExpressAd ad;

    @Override
    public void onShow() {
    }

    @Override
    public void onSelected(int i, String s, boolean b) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view is removed only while it still has a parent, so a banner that is
                // already detached is skipped.
                if (holder.bannerView.getParent() != null) {
                    ((ViewGroup) holder.bannerView.getParent()).removeView(holder.bannerView);
                }
                listener.onClose();
                ad.destroy();
            }
        });
    }

    @Override
    public void onCancel() {
    }

    public TtDislikeCallback(CsjAdapter holder, Activity activity, CJBannerListener listener, TTNativeExpressAd ad) {
        this.holder = holder;
        this.activity = activity;
        this.listener = listener;
        this.ad = ad;
    }
}
