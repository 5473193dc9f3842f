/*
 * Receives splash-ad events from the Domob SDK and turns them into one load outcome for a
 * DomobAdapter. A load success only starts rendering. The outcome is decided in onRenderSuccess,
 * onRenderFail or onLoadFail, and each of these posts its work to the main handler and checks
 * holder.adLoaded, so only the first outcome is reported. For a rendered ad, the bid price is
 * checked against holder.bidFloor and stored into it, then discounted, recorded and passed to
 * callback.onSuccess. Later show, click and close events go to the CJSplashListener. The adapter's
 * fields are shared state: they are written here and read again by the show and click reports.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import cj.mobile.listener.CJSplashListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.AppUtil;
import cj.mobile.report.ReportClient;
import cj.mobile.log.AdLogUtil;
import cj.mobile.util.DebugLog;

import com.domob.sdk.common.code.DMAdBiddingCode;
import com.domob.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.domob.sdk.platform.interfaces.ad.DMTemplateAd;

public class DomobSplashAdListener implements DMSplashAdListener {
    /**
     * Adapter whose adLoaded, bidFloor, lossCode and splashAd fields are read and written by the
     * callbacks here.
     */
    public final DomobAdapter holder;
    public final String posId;
    public final String requestId;
    public final AdCallback callback;
    public final Activity activity;
    public final String adKey;
    public final CJSplashListener listener;
    public final Context context;
    public final Message message;

    public DomobSplashAdListener(DomobAdapter holder, String posId, String requestId, AdCallback callback, Activity activity, String adKey, CJSplashListener listener, Context context, Message message) {
        this.holder = holder;
        this.posId = posId;
        this.requestId = requestId;
        this.callback = callback;
        this.activity = activity;
        this.adKey = adKey;
        this.listener = listener;
        this.context = context;
        this.message = message;
    }

    @Override
    public void onLoadSuccess(DMTemplateAd dmTemplateAd) {
        // The ad is not usable until rendering finishes, so success is reported from
        // onRenderSuccess rather than here.
        dmTemplateAd.startRender();
    }

    @Override
    public void onLoadFail(final int i, final String s) {
        // Only logs when the SDK delivers this callback off the main thread; the work below is
        // posted to the main handler either way.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            DebugLog.appendPosAndLog(DebugLog.newBuilder(""), posId, "", holder.adType);
        }

        // handle the result on the main thread
        AppUtil.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // This guard is shared with both render callbacks: once any outcome has set
                // adLoaded, later ones are dropped, so the callback sees one result per load.
                if (holder.adLoaded) {
                    return;
                }
                holder.adLoaded = true;
                holder.lossCode = DMAdBiddingCode.NO_VALID_AD;

                ReportClient.recordError(
                        "",
                        posId,
                        requestId,
                        i
                );
                DebugLog.log(
                        DebugLog.newBuilder(
                                ""
                        ).append(posId).append("").append(i).append(""),
                        s,
                        holder.adType);
                if (callback != null) {
                    callback.onError("", posId);
                }
            }
        });
    }

    @Override
    public void onRenderSuccess(final DMTemplateAd dmTemplateAd) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            DebugLog.appendPosAndLog(DebugLog.newBuilder(""), posId, "", holder.adType);
        }

        // This assignment runs before the posted task and outside the adLoaded check, so a late
        // render still replaces holder.splashAd even when its result is then dropped.
        holder.splashAd = dmTemplateAd;
        AppUtil.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (holder.adLoaded) {
                    return;
                }
                holder.adLoaded = true;
                // In bidding mode the ad's own bid price must reach the current floor. For
                // example, a floor of 500 and a bid of 480 rejects the ad with
                // FLOOR_PRICE_OVERSHOOT, while a bid of 620 is accepted and becomes the new floor.
                if (holder.bidding) {
                    if (holder.splashAd.getBidPrice() < holder.bidFloor) {
                        ReportClient.recordError(
                                "",
                                posId,
                                requestId,
                                ""
                        );
                        AdLogUtil.logError(
                                holder.adType,
                                DebugLog.newBuilder(
                                        ""
                                ).append(posId).append("").append(holder.splashAd.getBidPrice()).append("").toString());
                        holder.lossCode = DMAdBiddingCode.FLOOR_PRICE_OVERSHOOT;
                        if (callback != null) {
                            callback.onError("", posId);
                        }
                        return;
                    }
                    // The int cast drops any fractional part of the bid price before it becomes
                    // the floor.
                    holder.bidFloor = (int) holder.splashAd.getBidPrice();
                }

                // These handlers run later, when the ad is shown, clicked or closed. They read
                // holder.bidFloor at that moment, so they report the discounted value set just
                // below.
                holder.splashAd.setSplashAdListener(new DMTemplateAd.SplashAdListener() {
                    @Override
                    public void onAdClick() {
                        ReportClient.reportClick(
                                context,
                                adKey,
                                "",
                                posId,
                                holder.bidFloor,
                                holder.discountRate,
                                holder.appUserId,
                                requestId
                        );
                        if (listener != null) {
                            listener.onClick();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        ReportClient.reportShow(
                                activity,
                                adKey,
                                "",
                                posId,
                                holder.bidFloor,
                                holder.discountRate,
                                holder.appUserId,
                                requestId
                        );

                        if (listener != null) {
                            listener.onShow();
                        }

                    }

                    @Override
                    public void onAdClose() {
                        if (listener != null) {
                            listener.onClose();
                        }
                    }
                });
                // scale the price by (10000 - discountRate) / 10000
                holder.bidFloor = (int) (holder.bidFloor * ((10000 - holder.discountRate) / 10000.0));

                // The load record and callback.onSuccess both receive the discounted price, not
                // the raw bid.
                ReportClient.recordLoad(
                        "",
                        holder.bidFloor,
                        holder.discountRate,
                        posId,
                        requestId
                );
                if (callback != null) {
                    callback.onSuccess("", posId, holder.bidFloor);
                }
            }
        });
    }

    @Override
    public void onRenderFail(final int i, final String s) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            DebugLog.appendPosAndLog(DebugLog.newBuilder(""), posId, "", holder.adType);
        }
        AppUtil.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (holder.adLoaded) {
                    return;
                }
                holder.adLoaded = true;
                // A render failure is marked EXCEPTION_RESPONSE, which keeps it distinct from the
                // NO_VALID_AD that onLoadFail sets.
                holder.lossCode = DMAdBiddingCode.EXCEPTION_RESPONSE;

                ReportClient.recordError(
                        "",
                        posId,
                        requestId,
                        i
                );
                AdLogUtil.logError(
                        holder.adType,
                        DebugLog.newBuilder(
                                ""
                        ).append(posId).append("").append(i).append("").append(s).toString());
                if (callback != null) {
                    callback.onError("", posId);
                }
            }
        });
    }
}
