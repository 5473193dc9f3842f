/*
 * Handles the load of a Jy rewarded video for one AdSlot and wires its playback events to
 * reporting and to a CJRewardListener. The slot's loaded flag admits only the first load or error
 * callback. A loaded ad is checked against the bid floor in bidding mode, given its interaction
 * listener, discounted, recorded and passed to the AdCallback. The server-side reward report is
 * sent either one second after the ad shows or when the SDK grants the reward, as chosen by
 * holder.rewardOnShow. In both cases it is sent only when appUserId is non-empty. On reward, the
 * listener receives an encoded id built from the request id.
 */
package cj.mobile.ad;

import android.content.Context;

import cj.mobile.listener.CJRewardListener;
import cj.mobile.report.AdCallback;
import cj.mobile.report.AppUtil;
import cj.mobile.report.ReportClient;
import cj.mobile.report.RewardEncoder;
import cj.mobile.util.DebugLog;

import cn.jy.ad.sdk.jyapi.JyAdNative;
import cn.jy.ad.sdk.jyapi.JyRewardVideo;

public class JyRewardVideoListener implements JyAdNative.RewardVideoAdLoadListener {
    public final AdSlot holder;
    public final String adId;
    public final String requestId;
    public final AdCallback callback;
    public final Context context;
    public final String placement;
    public final CJRewardListener rewardListener;

    @Override
    public void onError(int i, String s) {
        if (holder.loaded) {
            return;
        }
        DebugLog.log(DebugLog.append(DebugLog.newBuilder("jy-"), adId, "-", i, "-"), s, holder.adType);
        // Setting the flag here means a later onRewardVideoAdLoad for the same slot is ignored.
        holder.loaded = true;
        ReportClient.recordError("jy", adId, requestId, i);
        if (callback != null) {
            callback.onError("jy", adId);
        }
    }

    @Override
    public void onRewardVideoAdLoad(JyRewardVideo jyRewardVideo) {
        if (holder.loaded) {
            return;
        }
        holder.loaded = true;

        // The flag is already set here, so a null ad still ends the request.
        if (jyRewardVideo == null) {
            DebugLog.log(DebugLog.newBuilder("jy-"), adId, "---ad=null", holder.adType);
            ReportClient.recordError("jy", adId, requestId, "ad=null");
            if (callback != null) {
                callback.onError("jy", adId);
            }
            return;
        }

        holder.rewardVideo = jyRewardVideo;
        // In bidding mode holder.bidFloor holds the floor on entry; a bid below it fails the load,
        // otherwise the bid replaces the floor.
        if (holder.bidding) {
            int ecpm = holder.rewardVideo.getEcpm();
            // Example: with floor 300, a bid of 250 fails before any discount is applied; a bid of
            // 350 replaces the floor and is discounted below.
            if (ecpm < holder.bidFloor) {
                ReportClient.recordError("jy", adId, requestId, "bidding-eCpm<后台设定");
                DebugLog.log(DebugLog.newBuilder("jy-"), adId,
                        "-bidding-eCpm<后台设定", holder.adType);
                if (callback != null) {
                    callback.onError("jy", adId);
                }
                return;
            }
            holder.bidFloor = ecpm;
        }

        holder.rewardVideo.setAdInteractionListener(new JyRewardVideo.AdInteractionListener() {
            @Override
            public void onAdShow() {
                // Shows and clicks report holder.bidFloor as it stands at that moment, which is
                // the discounted value set at the end of the load.
                ReportClient.reportShow(context, placement, "jy", adId, holder.bidFloor, holder.discountRate, holder.appUserId, requestId);
                if (rewardListener != null) {
                    rewardListener.onShow();
                    // onVideoStart is signalled together with onShow, because no separate start
                    // event is handled.
                    rewardListener.onVideoStart();
                }
                if (holder.rewardOnShow) {
                    if (holder.appUserId != null && !holder.appUserId.equals("")) {
                        // Reward is reported one second after the ad is shown
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The wait runs on its own thread so the SDK callback is not
                                    // held up. An interrupt only ends the wait early, and the
                                    // report still goes out.
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                }
                                // Time is in whole seconds. The same value goes into both the
                                // signature and the request.
                                long time = System.currentTimeMillis() / 1000;
                                // The signed text is placement, requestId, seconds and appUserId
                                // joined in that order. The onReward path builds it the same way.
                                String sign = DebugLog.sign(new StringBuilder().append(placement).append(requestId)
                                        .append(time).append(holder.appUserId));
                                new ReportClient().reportReward(context, time, placement, holder.appUserId, holder.extend, requestId, sign);
                            }
                        }).start();
                    }
                }
            }

            @Override
            public void onAdClicked() {
                ReportClient.reportClick(context, placement, "jy", adId, holder.bidFloor, holder.discountRate, holder.appUserId, requestId);
                if (rewardListener != null) {
                    rewardListener.onClick();
                }
            }

            @Override
            public void onAdClose() {
                if (rewardListener != null) {
                    rewardListener.onClose();
                }
            }

            @Override
            public void onVideoComplete() {
                if (rewardListener != null) {
                    rewardListener.onVideoEnd();
                }
            }

            @Override
            public void onReward(String s) {
                // Only reports here when the reward was not already sent on show; an empty or null
                // appUserId disables server reporting in both paths.
                if (!holder.rewardOnShow && holder.appUserId != null && !holder.appUserId.equals("")) {
                    long time = System.currentTimeMillis() / 1000;
                    String sign = DebugLog.sign(new StringBuilder().append(placement).append(requestId)
                            .append(time).append(holder.appUserId));
                    new ReportClient().reportReward(context, time, placement, holder.appUserId, holder.extend, requestId, sign);
                }
                if (rewardListener != null) {
                    // requestId plus the app suffix is encoded and handed to the listener. This
                    // happens even when no server report is made.
                    String tmpId = requestId + AppUtil.getAppSuffix();
                    rewardListener.onReward(RewardEncoder.encode(tmpId));
                }
            }
        });
        // Apply the configured discount (in ten-thousandths) to the eCPM
        double ecpm = holder.bidFloor;
        double div = (10000 - holder.discountRate) / 10000.0;
        ecpm *= div;
        // Here the discount comes before recordLoad, so the recorded price and the callback price
        // match. Example: 2000 with discountRate 1000 gives 1800.
        holder.bidFloor = (int) ecpm;
        ReportClient.recordLoad("jy", holder.bidFloor, holder.discountRate, adId, requestId);
        if (callback != null) {
            callback.onSuccess("jy", adId, holder.bidFloor);
        }
    }


    public JyRewardVideoListener(AdSlot holder, String adId, String requestId, AdCallback callback, Context context, String placement, CJRewardListener rewardListener) {
        this.holder = holder;
        this.adId = adId;
        this.requestId = requestId;
        this.callback = callback;
        this.context = context;
        this.placement = placement;
        this.rewardListener = rewardListener;
    }
}
