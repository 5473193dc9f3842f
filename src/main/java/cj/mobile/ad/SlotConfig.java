/*
 * Loads the sup channel's ad with a new SupLoader at the configured floor and maps its events to
 * the server reports, the interstitial listener and the auction callback. Load and error results
 * go to the AdCallback with "sup" as both platform and ad id. Show, click and close go to the app
 * listener, and a type-3 click also goes to the app-wide click listener in AppUtil.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.action.AdActionListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.AppUtil;
import cj.mobile.report.ReportClient;
import cj.mobile.sup.SupLoader;

/**
 * State of the sup channel (the maker's own ads) for one facade: floor, client, and the reward's
 * user id, extend data and report-on-show flag.
 */
public class SlotConfig {
    public int bidFloor;
    public SupLoader supLoader;
    /** Report the reward on show instead of on reward. */
    public boolean rewarded;
    /** The app's user id (u_id). */
    public String appUserId;
    /** The reward's extend data. */
    public String extend;

    public void load(final Context context, final String requestId, final String positionId,
                     final CJInterstitialListener listener, final AdCallback callback) {
        ReportClient.recordRequest("sup", "sup", requestId);
        // Each load replaces any earlier SupLoader held in this field.
        supLoader = new SupLoader();
        supLoader.setBidFloor(bidFloor);
        supLoader.load(context, positionId, requestId, new AdActionListener() {
            @Override
            public void onLoad() {
                // The floor is recorded and bid unchanged, with a discount rate of 0, so a floor
                // of 500 bids 500.
                ReportClient.recordLoad("sup", bidFloor, 0, "sup", requestId);
                if (callback != null) {
                    callback.onSuccess("sup", "sup", bidFloor);
                }
            }

            @Override
            public void onError(int code, String msg) {
                ReportClient.recordError("sup", "sup", requestId, code);
                if (callback != null) {
                    callback.onError("sup", "sup");
                }
            }

            @Override
            public void onShow() {
                // Shows and clicks report a price and rate of 0, not the floor.
                ReportClient.reportShow(context, positionId, "sup", "sup", 0, 0, appUserId, requestId);
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onAdClick(int type, String placementId) {
                ReportClient.reportClick(context, positionId, "sup", "sup", 0, 0, appUserId, requestId);
                if (listener != null) {
                    listener.onClick();
                }
                // Only clicks of type 3 reach AppUtil.appAdListener, which may be null.
                if (type == 3 && AppUtil.appAdListener != null) {
                    AppUtil.appAdListener.onClick(positionId, placementId);
                }
            }

            // Video end and notifyReward have no effect on this interstitial path.
            @Override
            public void onVideoEnd() {
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void notifyReward() {
            }
        });
    }
}
