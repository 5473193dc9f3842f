/*
 * Holds the state of one Octopus ad request (splash, interstitial or reward video), shared by
 * listeners such as OctopusSplashListener and by timeoutHandler. The finished flag lets only the
 * first of load success, load failure or timeout become the result. The wrapper also sends bidding
 * win and loss notices to whichever ad object adType selects, along with the lossCode a listener
 * may have set.
 */
package cj.mobile.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.octopus.ad.InterstitialAd;
import com.octopus.ad.Octopus;
import com.octopus.ad.RewardVideoAd;
import com.octopus.ad.SplashAd;

public class OctopusAdWrapper {
    public boolean finished;
    public boolean ready;
    public SplashAd splashAd;
    public RewardVideoAd rewardVideoAd;
    public InterstitialAd interstitialAd;
    public AdCallback callback;
    public String logTag;
    public String requestTag;
    public boolean biddingEnabled;
    public String appUserId;
    public int ecpm;
    public int discountRate;
    /**
     * Loss reason sent with loss notices. It stays "1002" unless a listener replaces it, as
     * OctopusSplashListener does with "1001" for a null ad or a low bid.
     */
    public String lossCode = "1002";
    public int adType;
    /**
     * On the main looper, a message whose obj is the placement id String ends the request with a
     * timeout error, unless finished is already set. callback must be set by then, because it is
     * called without a null check.
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String placementId = (String) msg.obj;
            if (finished) {
                return;
            }
            finished = true;
            DebugLog.log("zy-", placementId, "----timeOut", logTag);
            ReportClient.recordError("zy", placementId, requestTag, "timeOut");
            callback.onError("zy", placementId);
        }
    };

    public String getSdkVersion() {
        return Octopus.getSdkVersion();
    }

    /**
     * adType 1 sends to splashAd, 3 to interstitialAd and 5 to rewardVideoAd; any other value or a
     * null ad sends nothing.
     */
    public void sendWinNotice(int winBid) {
        if (adType == 1) {
            if (splashAd != null) {
                splashAd.sendWinNotice(winBid);
            }
        }
        if (adType == 3) {
            if (interstitialAd != null) {
                interstitialAd.sendWinNotice(winBid);
            }
        }
        if (adType == 5) {
            if (rewardVideoAd != null) {
                rewardVideoAd.sendWinNotice(winBid);
            }
        }
    }

    public void sendLossNotice(int loseBid, String platform) {
        // The winning platform's short name is mapped to the name sent to the Octopus SDK, for
        // example "ks" becomes "KUAISHOU". Unknown or null names give "OTHER".
        String os = "OTHER";
        if ("csj".equals(platform)) {
            // 穿山甲
            os = "CSJ";
        } else if ("gdt".equals(platform)) {
            // 广点通
            os = "GDT";
        } else if ("ks".equals(platform)) {
            // 快手
            os = "KUAISHOU";
        } else if ("sig".equals(platform)) {
            os = "SIGMOB";
        } else if ("bd".equals(platform)) {
            // 百度
            os = "BAIDU";
        } else if ("qm".equals(platform)) {
            os = "QM";
        }
        if (adType == 1) {
            if (splashAd != null) {
                splashAd.sendLossNotice(loseBid, lossCode, os);
            }
        }
        if (adType == 3) {
            if (interstitialAd != null) {
                interstitialAd.sendLossNotice(loseBid, lossCode, os);
            }
        }
        if (adType == 5) {
            if (rewardVideoAd != null) {
                rewardVideoAd.sendLossNotice(loseBid, lossCode, os);
            }
        }
    }
}
