/*
 * Receives the bytedance SDK's banner express load result for one slot of a CsjAdapter. Each
 * outcome is acted on once per slot via holder.loadedFlags. From a non-empty list, the first ad is
 * taken: holder.ecpm is discounted, and the ad is bound through holder.bindBannerListener and
 * rendered.
 */
package cj.mobile.ad;

import android.app.Activity;

import cj.mobile.listener.CJBannerListener;
import cj.mobile.log.AdLogUtil;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/** 头条横幅广告加载监听。 */
public class TtBannerListener implements TTAdNative.NativeExpressAdListener {
    public final String slotId;
    public final String codeId;
    public final AdCallback callback;
    public final String scene;
    public final CJBannerListener listener;
    public final CsjAdapter holder;
    public final Activity activity;

    @Override
    public void onError(int i, String s) {
        // loadedFlags is a map keyed by slotId, so one adapter can serve several slots. get() returns
        // a Boolean, and a missing entry throws when unboxed.
        if (holder.loadedFlags.get(slotId)) {
            return;
        }
        // The flag is stored before reporting, so a repeat onError for this slotId returns at the
        // check above.
        holder.loadedFlags.put(slotId, true);
        ReportClient.recordError(holder.platformName, slotId, codeId, i);
        AdLogUtil.log("banner", holder.platformName + i + "---" + s);
        callback.onError(holder.platformName, slotId);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // A null or empty list goes through onError with code 0, so it is reported and flagged
        // like any other failure.
        if (list == null || list.isEmpty()) {
            onError(0, "list.size()=0");
            return;
        }
        if (holder.loadedFlags.get(slotId)) {
            return;
        }
        holder.loadedFlags.put(slotId, true);
        // The discount is applied before binding and render; a rate of 2000 turns ecpm 500 into
        // 0.8 * 500 = 400 for recordLoad.
        double ecpmDis = holder.ecpm;
        int ecpmRate = holder.discount;
        holder.ecpm = (int) (((10000 - ecpmRate) / 10000.0) * ecpmDis);
        ReportClient.recordLoad(holder.platformName, holder.ecpm, ecpmRate, slotId, codeId);
        // Only the first ad is used.
        holder.bindBannerListener(activity, list.get(0), codeId, scene, listener, callback);
        list.get(0).render();
    }

    public TtBannerListener(CsjAdapter holder, String slotId, String codeId, AdCallback callback, Activity activity, String scene, CJBannerListener listener) {
        this.holder = holder;
        this.slotId = slotId;
        this.codeId = codeId;
        this.callback = callback;
        this.activity = activity;
        this.scene = scene;
        this.listener = listener;
    }
}
