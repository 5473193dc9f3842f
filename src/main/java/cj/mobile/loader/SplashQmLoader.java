/*
 * Starts one Qm splash request for a slot id through a fresh QmAdLoader, which replaces any
 * earlier one in owner.qmMap. The loader keeps what the later steps use: bidding flag, discount,
 * priority as ecpm, code id, the owner's splash listener, position, request id, context and the
 * callback. A message with obj adId is queued on the loader's handler for 3000 ms. The request
 * parameters, with a QmAdLoadListener, are stored on the loader before the SDK request is made.
 */
package cj.mobile.loader;

import android.os.Message;

import cj.mobile.CJSplash;
import cj.mobile.ad.QmAdLoadListener;
import cj.mobile.ad.QmAdLoader;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;

/**
 * Runnable that requests a Qm splash ad through a fresh QmAdLoader; showAd puts it into the container.
 */
public class SplashQmLoader implements Runnable {
    public final CJSplash owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public SplashQmLoader(CJSplash owner, String adId, boolean bidding, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        QmAdLoader loader = new QmAdLoader();
        owner.qmMap.put(adId, loader);
        loader.biddingEnabled = bidding;
        loader.discountRate = owner.discountRate;
        loader.ecpm = priority;
        loader.codeId = adId;
        loader.splashListener = owner.listener;
        loader.callback = callback;
        loader.positionId = owner.positionId;
        loader.requestId = owner.requestId;
        loader.context = owner.context;
        loader.logTag = "splash";
        // loadTag logs "qm-" + adId under "splash-load" and returns false, which resets the
        // finished flag for this load.
        loader.finished = DebugLog.loadTag("qm-", adId, DebugLog.appendAll(new StringBuilder(), loader.logTag, "-load"), false);
        Message message = new Message();
        message.obj = adId;
        loader.handler.sendMessageDelayed(message, 3000L);
        ReportClient.recordRequest("qm", adId, owner.requestId);
        loader.lossReason = "101";
        loader.adParam = new AdRequestParam.Builder().adslotID(adId).adType(6).adLoadListener(new QmAdLoadListener(loader, adId, owner.requestId, callback)).build();
        loader.adRequest = AiClkAdManager.getInstance().createAdRequest();
        // createAdRequest can return null. In that case nothing is invoked now; instead message
        // 111 goes to the loader's handler after 300 ms, with adParam already kept on the loader.
        if (loader.adRequest != null) {
            loader.adRequest.invokeADV(loader.adParam);
        } else {
            Message retry = new Message();
            retry.what = 111;
            loader.handler.sendMessageDelayed(retry, 300L);
        }
    }
}
