/*
 * Handles the load result of a Qm interstitial request held in a QmAdLoader. The first load or
 * failure callback sets holder.finished, and later callbacks are ignored. A null ad is reported as
 * an error, and so is a positive bid below holder.ecpm in bidding mode. Otherwise holder.ecpm
 * becomes the discounted price, which is recorded and passed to the AdCallback.
 */
package cj.mobile.ad;

import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdObject;

/**
 * Load callback for a Qm interstitial; holder.finished is the done flag, and the first of load,
 * failure or timeout wins.
 */
public class QmInterstitialLoadListener implements AdRequestParam.ADLoadListener {
    public final QmAdLoader holder;
    public final String adId;
    public final String requestId;
    public final AdCallback callback;

    @Override
    public void onADLoaded(IMultiAdObject ad) {
        if (holder.finished) {
            return;
        }
        holder.finished = true;
        // The ad is stored before the null check, so a null result leaves adObject null on the
        // loader.
        holder.adObject = ad;
        if (holder.adObject == null) {
            ReportClient.recordError("qm", adId, requestId, "AD=null");
            DebugLog.log(DebugLog.newBuilder("qm-"), adId, "-AD=null", holder.logTag);
            if (callback != null) {
                callback.onError("qm", adId);
            }
            return;
        }
        // A bid of zero or less skips the floor check and keeps the configured holder.ecpm as the
        // price.
        if (holder.biddingEnabled && holder.adObject.getECPM() > 0) {
            int ecpm = holder.adObject.getECPM();
            if (ecpm < holder.ecpm) {
                // Example: with holder.ecpm 500, a bid of 400 sets lossReason and fails; a bid of
                // 600 replaces holder.ecpm.
                holder.lossReason = "100";
                ReportClient.recordError("qm", adId, requestId, "bidding-eCpm<后台设定");
                DebugLog.log(DebugLog.newBuilder("qm-"), adId, "-bidding-eCpm<后台设定", holder.logTag);
                if (callback != null) {
                    callback.onError("qm", adId);
                }
                return;
            }
            holder.ecpm = ecpm;
        }

        // Apply the configured discount (in ten-thousandths) to the eCPM
        double mid = holder.ecpm;
        // For example ecpm 800 with discountRate 2500 gives 600; the int cast truncates.
        mid *= (10000 - holder.discountRate) / 10000.0;
        holder.ecpm = (int) mid;

        // Records the price after the discount, which is the same value the callback receives.
        ReportClient.recordLoad("qm", holder.ecpm, holder.discountRate, adId, requestId);
        callback.onSuccess("qm", adId, holder.ecpm);
    }

    @Override
    public void onAdFailed(String msg) {
        if (holder.finished) {
            return;
        }
        holder.finished = true;
        ReportClient.recordError("qm", adId, requestId, msg);
        // The log tag here is the fixed text interstitial rather than holder.logTag.
        DebugLog.log(new StringBuilder().append("qm-"), adId, "-", msg, "interstitial");
        this.callback.onError("qm", adId);
    }

    public QmInterstitialLoadListener(QmAdLoader holder, String adId, String requestId, AdCallback callback) {
        this.holder = holder;
        this.adId = adId;
        this.requestId = requestId;
        this.callback = callback;
    }
}
