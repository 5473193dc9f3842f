package cj.mobile.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdObject;
import com.hailiang.advlib.core.IMultiAdRequest;

/**
 * Per-slot state for the hailiang channel. ecpm and discountRate use the same ten-thousandths
 * scale as the other loaders.
 */
public class QmAdLoader  {
    public String logTag;
    public String lossReason;

    public Context context;
    public AdCallback callback;
    public String positionId;
    public String codeId;
    public String appUserId;
    public String unitId;
    public String requestId;
    public boolean biddingEnabled;
    public IMultiAdRequest adRequest;
    public IMultiAdObject adObject;
    public AdRequestParam adParam;
    public int discountRate;
    public CJSplashListener splashListener;
    public CJRewardListener rewardListener;
    public CJInterstitialListener interstitialListener;
    public CJNativeExpressListener nativeExpressListener;
    public CJBannerListener bannerListener;
    public Boolean finished;

    /** Message 111 retries creating the ad request until the SDK returns one; any other message is the load timeout. */
    public Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the timeout has fired, pending retries and a second timeout do nothing.
            // finished is a boxed Boolean, so it must be set before any message arrives or
            // unboxing throws.
            if (finished) {
                return;
            }

            if (msg.what == 111) {
                adRequest = AiClkAdManager.getInstance().createAdRequest();
                if (null == adRequest) {
                    Message m = new Message();
                    m.what = 111;
                    // Retries every 300 ms with no limit; only the timeout message stops the loop.
                    handler.sendMessageDelayed(m, 300);
                } else {
                    adRequest.invokeADV(adParam);
                }
            } else {
                // A timeout message must carry the slot id as a String in obj.
                String id = (String) msg.obj;
                finished = true;
                // The loss reason sent later in sendLossNotice.
                lossReason = "104";
                DebugLog.log("qm-", id, "----timeOut", logTag);
                ReportClient.recordError("qm", id, requestId, "timeOut");
                callback.onError("qm", id);
            }
        }
    };

    public int ecpm;

    /** Starts the hailiang SDK's init on a new thread. */
    public void init(Context context) {
        new Thread(new QmInitTask(this, context)).start();
    }

    public void destroyAd() {
        if (null != adObject) {
            adObject.destroy();
        }
    }

    /** Reports a bidding win to the SDK, undoing the discount rate on the price. */
    public void sendWinNotice(int revenueFen) {
        // Notices are sent only when a bid was placed and an ad object exists.
        if (!biddingEnabled || null == adObject) return;
        // This reverses the load discount: 850 fen at rate 1500 becomes 850 / 0.85 = 1000. A rate
        // of 10000 divides by zero and gives Integer.MAX_VALUE after the cast.
        int winFen = (int) (revenueFen / ((10000.0 - discountRate) / 10000.0));
        adObject.winNotice(winFen);
    }

    /** Reports a bidding loss to the SDK with the winning channel's name. */
    public void sendLossNotice(int revenueFen, String competeAppKey) {
        if (!biddingEnabled || null == adObject) return;
        String src;
        // Maps internal channel keys to the source names this SDK expects; unknown keys are sent
        // as "other". A null key throws here.
        switch (competeAppKey) {
            case "gdt":   src = "gdt";      break;
            case "csj":   src = "toutiao";  break;
            case "ks":    src = "kuaishou"; break;
            case "bd":    src = "baidu";    break;
            case "sig":   src = "sigmob";   break;
            case "qm":    src = "hailiang"; break;
            default:      src = "other";    break;
        }
        int actualRevenueFen = (int) (revenueFen / ((10000.0 - discountRate) / 10000.0));
        adObject.lossNotice(actualRevenueFen, lossReason, src);
    }
}
