/*
 * Holds the state of one ad request on the gdt platform: the loaded ad objects, bidding flags and
 * prices, and a main-thread timeout handler. A timeout marks its key in timeOutFlags, sets
 * bidLost, records the error and tells loadListener. When biddingEnabled is set, the win and loss
 * notifications pick the ad object that matches adType and send it the result. A bidLost set by a
 * timeout changes the loss reason sent later.
 */
package cj.mobile.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class GdtAdHolder {
    public String logTag;
    public String requestTag;
    public AdCallback loadListener;
    public String appUserId;
    public String posId;
    public boolean enabled = true;
    public boolean isLoaded;

    /**
     * Set by the timeout handler; notifyBiddingLoss turns it into lossReason 2 instead of 1.
     */
    public boolean bidLost;
    public boolean biddingEnabled;
    /** The facade's ad option, copied by the loaders; nothing reads it. */
    public Object adOption;
    public int costPrice;
    public int adType;

    public Handler timeOutHandler;
    public Map<String, Boolean> timeOutFlags;

    public NativeUnifiedADData nativeAdData;
    public NativeUnifiedADData nativeAdDataSecondary;
    public SplashAD splashAd;
    public UnifiedInterstitialAD interstitialAd;
    public UnifiedInterstitialAD interstitialAdSecondary;
    public RewardVideoAD rewardVideoAd;
    public UnifiedBannerView bannerView;
    public NativeExpressADView expressAdView;
    public NativeUnifiedAD nativeUnifiedAd;

    public View adView;
    public int discountRate;

    public GdtAdHolder() {
        this.timeOutFlags = new HashMap<>();
        // The message's obj is the key, which must already be in timeOutFlags. Only the first
        // timeout for a key acts, and loadListener may be null here.
        this.timeOutHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String key = (String) msg.obj;
                if (timeOutFlags.get(key)) {
                    return;
                }
                bidLost = true;
                timeOutFlags.put(key, true);
                DebugLog.log("gdt-", key, "----timeOut", logTag);
                ReportClient.recordError("gdt", key, requestTag, "timeOut");
                if (loadListener != null) {
                    loadListener.onError("gdt", key);
                }
            }
        };
    }

    /**
     * Destroys only the primary interstitial and leaves the secondary one alone.
     */
    public void destroyInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    // adType: 5 reward video, 1 splash, 3 interstitial, 7 self-rendered native, 2 banner
    public void notifyBiddingWin(int highestLossPrice) {
        // Does nothing unless biddingEnabled is set. The ext map carries costPrice as
        // expectCostPrice plus the given highestLossPrice. An unlisted adType or a null ad object
        // sends nothing, and for type 7 the secondary native data receives the notice.
        if (biddingEnabled) {
            Map<String, Object> ext = new HashMap<>();
            ext.put("expectCostPrice", costPrice);
            ext.put("highestLossPrice", highestLossPrice);
            if (adType == 5) {
                if (rewardVideoAd != null) {
                    rewardVideoAd.sendWinNotification(ext);
                }
            } else if (adType == 1) {
                if (splashAd != null) {
                    splashAd.sendWinNotification(ext);
                }
            } else if (adType == 3) {
                if (interstitialAd != null) {
                    interstitialAd.sendWinNotification(ext);
                }
            } else if (adType == 7) {
                if (nativeAdDataSecondary != null) {
                    nativeAdDataSecondary.sendWinNotification(ext);
                }
            } else if (adType == 2) {
                if (bannerView != null) {
                    bannerView.sendWinNotification(ext);
                }
            }
        }
    }

    public void notifyBiddingLoss(int highestWinPrice, boolean isSecondary, String winPlatform) {
        if (biddingEnabled) {
            Map<String, Object> ext = new HashMap<>();
            // Here expectCostPrice is the winner's price passed in, not costPrice.
            ext.put("expectCostPrice", highestWinPrice);
            ext.put("lossReason", bidLost ? 2 : 1);
            // adnId is "1" or "4" when gdt itself won, chosen by isSecondary, and "2" for any
            // other winner; winPlatform must be non-null. For example, winPlatform "csj" gives
            // "2".
            ext.put("adnId", winPlatform.equals("gdt") ? (isSecondary ? "4" : "1") : "2");
            // Dispatch on adType matches notifyBiddingWin, including the secondary native data for
            // type 7.
            if (adType == 5) {
                if (rewardVideoAd != null) {
                    rewardVideoAd.sendLossNotification(ext);
                }
            } else if (adType == 1) {
                if (splashAd != null) {
                    splashAd.sendLossNotification(ext);
                }
            } else if (adType == 3) {
                if (interstitialAd != null) {
                    interstitialAd.sendLossNotification(ext);
                }
            } else if (adType == 7) {
                if (nativeAdDataSecondary != null) {
                    nativeAdDataSecondary.sendLossNotification(ext);
                }
            } else if (adType == 2) {
                if (bannerView != null) {
                    bannerView.sendLossNotification(ext);
                }
            }
        }
    }

    public void release() {
    }
}
