/*
 * Loads one Baidu interstitial with a three-second timeout and shows it on request.
 * loadInterstitial stores the request id and callback, posts the timeout message on the main
 * looper and records the request. It then creates the ad and its listener and starts the load.
 * loadStates holds one flag per slot id. The timeout handler, onLoaded and onFailed each act only
 * while that flag is false, so only the first of timeout, load or failure reaches the callback.
 */
package cj.mobile.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.log.AdLogUtil;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDInterstitial;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads and shows one Baidu interstitial slot; the loader keeps it per slot id.
 */
public class BaiduAdapter {
    public boolean bidding;
    public int discountRate;
    /** Stored for the slot; nothing reads it yet. */
    public String placement;
    /** The floor, then the bid, then the discounted price. */
    public int bidFloor;
    public String requestId;
    public AdCallback callback;
    /**
     * Per slot id. The Boolean is unboxed, so an entry for the key must exist before the handler
     * or the load listener reads it.
     */
    public Map<String, Boolean> loadStates = new HashMap<>();
    public BDInterstitial interstitialAd;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String key = (String) msg.obj;
            // A load or failure that already came in makes the timeout do nothing.
            if (loadStates.get(key)) {
                return;
            }
            loadStates.put(key, true);
            AdLogUtil.log("interstitial", "bd-" + key + "----timeOut");
            ReportClient.recordError("bd", key, requestId, "timeOut");
            callback.onError("bd", key);
        }
    };

    /**
     * The setters return this so the calls can be chained.
     */
    public BaiduAdapter setBidding(boolean bidding) {
        this.bidding = bidding;
        return this;
    }

    public BaiduAdapter setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
        return this;
    }

    public BaiduAdapter setPlacement(String placement) {
        this.placement = placement;
        return this;
    }

    public BaiduAdapter setBidFloor(int bidFloor) {
        this.bidFloor = bidFloor;
        return this;
    }

    public String getSdkVersion() {
        return BDAdConfig.getVersion();
    }

    public void loadInterstitial(final Context context, final String adId, final String requestId, final String positionId, final CJInterstitialListener listener, final AdCallback callback) {
        this.requestId = requestId;
        this.callback = callback;
        DebugLog.logLoad("bd-", adId, bidding ? "interstitial-load-bidding" : "interstitial-load");
        // The message's obj is set to the slot id, which the handler reads back as the key.
        Message message = DebugLog.newMessage(false, loadStates, adId);
        message.obj = adId;
        // 3000 ms after the request, the handler fails the slot unless a result has come in first.
        handler.sendMessageDelayed(message, 3000L);
        ReportClient.recordRequest("bd", adId, requestId);
        final BDInterstitial ad = new BDInterstitial(context, adId);
        interstitialAd = ad;
        ad.setListener(new BDInterstitial.Listener() {
            @Override
            public void onLoaded() {
                if (loadStates.get(adId)) {
                    return;
                }
                loadStates.put(adId, true);
                if (bidding) {
                    // When bidding, the SDK price replaces the floor only if it is at least the
                    // floor; a lower price fails the slot.
                    if (ad.getPrice() < bidFloor) {
                        ReportClient.recordError("bd", adId, requestId, "bidding-eCpm<后台设定");
                        callback.onError("bd", adId);
                        return;
                    }
                    bidFloor = ad.getPrice();
                }
                // Example: floor 500, bid 800 and discountRate 1000 give 800 * 0.9 = 720. This cut
                // price is recorded, sent to the callback and later used by the show and click
                // reports.
                bidFloor = (int) (bidFloor * ((10000 - discountRate) / 10000.0));
                ReportClient.recordLoad("bd", bidFloor, discountRate, adId, requestId);
                callback.onSuccess("bd", adId, bidFloor);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (loadStates.get(adId)) {
                    return;
                }
                loadStates.put(adId, true);
                ReportClient.recordError("bd", adId, requestId, code);
                AdLogUtil.logError("interstitial", adId + "-" + code + "-" + msg);
                callback.onError("bd", adId);
            }

            @Override
            public void onShow() {
                // No app user id is passed for Baidu.
                ReportClient.reportShow(context, positionId, "bd", adId, bidFloor, discountRate, null, requestId);
                listener.onShow();
            }

            @Override
            public void onClick() {
                ReportClient.reportClick(context, positionId, "bd", adId, bidFloor, discountRate, null, requestId);
                listener.onClick();
            }

            @Override
            public void onClose() {
                listener.onClose();
            }
        });
        ad.load();
    }

    /**
     * Needs a prior loadInterstitial, which sets interstitialAd.
     */
    public void show(Activity activity) {
        interstitialAd.show(activity);
    }
}
