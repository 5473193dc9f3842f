/*
 * Runs one interstitial load through the AiClk SDK for a single ad slot id. It finds or creates
 * the QmAdLoader stored under adId in the owner's qmMap and copies the owner's current request
 * state and this runnable's priority onto it. It then posts a delayed message carrying adId to the
 * loader's handler, records the request, and invokes the SDK request with a
 * QmInterstitialLoadListener that receives the results. Owner fields are read when run() executes,
 * not when the runnable is built.
 */
package cj.mobile.loader;

import android.content.Context;
import android.os.Message;

import cj.mobile.CJInterstitial;
import cj.mobile.ad.QmAdLoader;
import cj.mobile.ad.QmInterstitialLoadListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.ReportClient;
import cj.mobile.util.DebugLog;

import com.hailiang.advlib.api.AiClkAdManager;
import com.hailiang.advlib.core.AdRequestParam;
import com.hailiang.advlib.core.IMultiAdRequest;

import java.util.Map;

public class InterstitialAiClkLoader implements Runnable {
    public final CJInterstitial owner;
    public final String adId;
    public final boolean bidding;
    public final int priority;
    public final AdCallback callback;

    public InterstitialAiClkLoader(CJInterstitial owner, String adId, boolean bidding, int priority, AdCallback callback) {
        this.owner = owner;
        this.adId = adId;
        this.bidding = bidding;
        this.priority = priority;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The bidding flag is applied only when a loader is first created. A loader already in the
        // map keeps its earlier flag, so a run with bidding true against a loader stored with
        // false still logs without the -bidding suffix.
        if (owner.qmMap.get(adId) == null) {
            Map<String, QmAdLoader> map = owner.qmMap;
            QmAdLoader created = new QmAdLoader();
            created.biddingEnabled = bidding;
            map.put(adId, created);
        }
        QmAdLoader loader = owner.qmMap.get(adId);
        loader.discountRate = owner.discountRate;
        // The constructor's priority becomes the loader's ecpm on every run, even when the loader
        // is reused.
        loader.ecpm = priority;
        Context context = owner.context;
        String positionId = owner.positionId;
        String requestId = owner.requestId;
        CJInterstitialListener listener = owner.listener;
        loader.codeId = adId;
        loader.interstitialListener = listener;
        loader.callback = callback;
        loader.positionId = positionId;
        loader.requestId = requestId;
        loader.context = context;
        loader.logTag = "interstitial";
        String loadTag = DebugLog.appendAll(new StringBuilder(), loader.logTag, "-load");
        // finished holds the result of DebugLog.loadTag, called with false as its last argument.
        // The tag reads interstitial-load, or interstitial-load-bidding when the stored flag is
        // set.
        loader.finished = DebugLog.loadTag("qm-", adId, loader.biddingEnabled ? DebugLog.concat(loadTag, "-bidding") : loadTag, false);
        Message message = new Message();
        message.obj = adId;
        // This message is posted before the SDK request is made, so it is queued even if the
        // request later takes the message-111 path.
        loader.handler.sendMessageDelayed(message, 3000L);
        ReportClient.recordRequest("qm", adId, requestId);
        loader.lossReason = "101";
        loader.adRequest = AiClkAdManager.getInstance().createAdRequest();
        // The listener gets the same loader, adId, requestId and callback, so SDK results are
        // written back onto this loader.
        loader.adParam = new AdRequestParam.Builder().adslotID(adId).adType(2).adLoadListener(new QmInterstitialLoadListener(loader, adId, requestId, callback)).build();
        IMultiAdRequest adRequest = loader.adRequest;
        if (adRequest != null) {
            adRequest.invokeADV(loader.adParam);
        } else {
            // no request object could be created: hand message 111 to the handler instead
            Message retry = new Message();
            retry.what = 111;
            loader.handler.sendMessageDelayed(retry, 300L);
        }
    }
}
