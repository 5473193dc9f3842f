/*
 * Loads one yt interstitial through SAAllianceAdSdk when run. A new SaAdLoader is stored in the
 * owner's ytMap under the code id and given the bidding flag, discount, priority as ecpm, callback
 * and request id, and the load is logged. With an Activity context, a 3000 ms timeout message is
 * queued, the request is reported, and loadSAInterstitialAd is called with SaInterstitialListener.
 * With any other context, the error is reported and the callback, if present, gets onError.
 */
package cj.mobile.loader;

import android.app.Activity;
import android.os.Message;

import cj.mobile.CJInterstitial;
import cj.mobile.ad.SaInterstitialListener;
import cj.mobile.ad.SaAdLoader;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.seldenix.ssp.ad.api.SAAllianceAdParams;
import com.seldenix.ssp.ad.api.SAAllianceAdSdk;

/**
 * Runnable that loads a Youtui interstitial ad into a fresh slot of the owner's ytMap, but only when the
 * owner's context is an Activity.
 */
public class InterstitialYtLoader implements Runnable {
    public final CJInterstitial owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public InterstitialYtLoader(CJInterstitial owner, String adId, boolean bidding, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        SaAdLoader slot = new SaAdLoader();
        // The slot stays in ytMap even if the Activity check below fails.
        owner.ytMap.put(adId, slot);
        slot.biddingEnabled = bidding;
        slot.discountRate = owner.discountRate;
        slot.ecpm = priority;
        slot.callback = callback;
        slot.requestId = owner.requestId;
        slot.adType = "interstitial";
        // Logged before the Activity check, so a load that fails at once still shows up. Example:
        // "interstitial-load-bidding" when bidding.
        DebugLog.logLoad("yt-", adId, slot.adType + (bidding ? "-load-bidding" : "-load"));
        if (owner.context instanceof Activity) {
            Activity activity = (Activity) owner.context;
            Message message = new Message();
            message.obj = adId;
            // Queued only on the Activity path, before the request is sent, with adId in obj.
            slot.handler.sendMessageDelayed(message, 3000L);
            ReportClient.recordRequest("yt", adId, owner.requestId);
            SAAllianceAdParams params = new SAAllianceAdParams();
            // The code id is passed to the SDK as its position id.
            params.setPosId(adId);
            SAAllianceAdSdk.getSAAllianceAdManager().createSAAllianceAd(activity)
                    .loadSAInterstitialAd(params, new SaInterstitialListener(slot, adId, owner.requestId, callback, activity, owner.positionId, owner.listener));
        } else {
            // No timeout is queued on this path, so the error is the only outcome.
            ReportClient.recordError("yt", adId, owner.requestId, "context\u4e0d\u5c5e\u4e8eActivity");
            // A null callback is allowed here and is simply skipped.
            if (callback != null) {
                callback.onError("yt", adId);
            }
        }
    }
}
