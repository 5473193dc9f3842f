/*
 * Checks reward videos on six platforms: the app hears load, show, start, end, reward and close,
 * and a signed reward post reaches the server's callback path. config builds two positions per
 * platform, one posting the reward when the ad is shown and one when it is earned, and load
 * prepares and loads one video. Further tests cover a single post per request and only with a user
 * id, the jj daily cap, and a dm reward that the ad marks as not earned.
 */
package cj.mobile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import cj.mobile.ad.DomobAdapter;
import cj.mobile.ad.DomobRewardAdListener;
import cj.mobile.report.AppUtil;
import cj.mobile.report.RewardEncoder;

import com.domob.sdk.platform.interfaces.ad.DMTemplateAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.AdServer;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    static final String[] PLATS = {"jj", "sup", "dm", "jy", "sig", "csj"};
    static final String REWARD = "/rewards/callback";

    /** Per platform a position that reports on show ("show_jj") and one that reports on reward ("end_jj"). */
    static String config(int jjLimit) {
        StringBuilder ads = new StringBuilder();
        for (String plat : PLATS) {
            for (String mode : new String[] {"show", "end"}) {
                // The first position is written without a leading comma; for example, plat jj with
                // mode show gives show_jj with reward_on_show true and one fixed entry jj1 at cpm
                // 500.
                ads.append(ads.length() == 0 ? "" : ", ").append('"').append(mode).append('_').append(plat)
                        .append("\": {\"rate\": 1000, \"reward_on_show\": ").append(mode.equals("show"))
                        .append(", \"list\": [{\"plat\": \"").append(plat).append("\", \"id\": \"").append(plat)
                        .append("1\", \"cpm\": 500, \"bidding\": false}]}");
            }
        }
        return "{\"token\": \"t1\", \"jj_limit\": " + jjLimit + ", \"ads\": {" + ads + "}}";
    }

    /**
     * The user id and extend text are set before loadAd, and the looper is idled so the load has
     * answered by the time the video is returned.
     */
    static CJRewardVideo load(Activity activity, String adId, String appUserId, Events events) {
        CJRewardVideo video = new CJRewardVideo();
        video.setAppUserId(appUserId);
        video.setExtend("ext");
        video.loadAd(activity, adId, events);
        Stage.idle();
        return video;
    }

    /**
     * Collects the request ids from the reward posts; as a set it hides duplicates, so callers
     * also compare the post count.
     */
    static Set<String> rewardedRequests(AdServer server) throws Exception {
        Set<String> ids = new HashSet<>();
        for (AdServer.Got got : server.got(REWARD)) {
            ids.add(new JSONObject(got.body).getString("request_id"));
        }
        return ids;
    }

    @Test
    public void eachPlatformLoadsShowsAndRewardsTheAppAndTheServer() throws Exception {
        AdServer server = Stage.serve(config(5));
        Activity activity = Stage.activity();
        for (int i = 0; i < PLATS.length; i++) {
            Events events = new Events();
            CJRewardVideo video = load(activity, "end_" + PLATS[i], "u1", events);
            video.showAd(activity);
            Stage.idle();
            Stage.tap("complete");
            Stage.tap("close");

            // The reward token the app hears is the encoded request id followed by the app suffix.
            String token = RewardEncoder.encode(video.requestId + AppUtil.getAppSuffix());
            assertEquals(PLATS[i], List.of("load", "show", "start", "end", "reward " + token, "close"), events);
            // The server is shared across the loop, so after platform i it holds i + 1 reward
            // posts and the newest is at index i.
            Stage.await(server, REWARD, i + 1);
            assertEquals(PLATS[i], i + 1, server.got(REWARD).size());
            JSONObject post = new JSONObject(server.got(REWARD).get(i).body);
            assertEquals(PLATS[i], "end_" + PLATS[i] + "|" + video.requestId + "|u1|ext",
                    post.getString("adv_id") + "|" + post.getString("request_id") + "|" + post.getString("user_id")
                            + "|" + post.getString("extend"));
            // sign encodes the position, request id, the post's timestamp and the user id, joined
            // in that order.
            assertEquals(PLATS[i], RewardEncoder.encode("end_" + PLATS[i] + video.requestId + post.getLong("timestamp")
                    + "u1"), post.getString("sign"));
        }
    }

    @Test
    public void theRewardIsReportedOnceOnShowOrOnRewardAndNeverWithoutAUserId() throws Exception {
        AdServer server = Stage.serve(config(5));
        Activity activity = Stage.activity();
        Events events = new Events();
        Set<String> onShow = new HashSet<>();
        Set<String> onReward = new HashSet<>();
        List<Object> ads = new ArrayList<>();
        for (String plat : PLATS) {
            // 6 platforms × 2 user ids × 2 modes give 24 videos. The 6 shown with u1 on show_
            // positions should post at once, the 6 with u1 on end_ positions after the reward, and
            // the 12 with no user id never.
            for (String appUserId : new String[] {"u1", null}) {
                for (String mode : new String[] {"show_", "end_"}) {
                    CJRewardVideo video = load(activity, mode + plat, appUserId, events);
                    video.showAd(activity);
                    // The shown ad is kept so its complete tap can be replayed later by putting it
                    // back in StandIn.shown.
                    ads.add(StandIn.shown);
                    if ("u1".equals(appUserId)) {
                        (mode.equals("show_") ? onShow : onReward).add(video.requestId);
                    }
                }
            }
        }
        Stage.idle();

        // about a second after the shows: the reward_on_show positions' posts, and no other
        Stage.await(server, REWARD, onShow.size());
        // The extra wait gives any unwanted posts time to arrive before the sets are compared.
        Thread.sleep(300);
        assertEquals(onShow, rewardedRequests(server));

        for (Object ad : ads) {
            StandIn.shown = ad;
            Stage.tap("complete");
        }
        Stage.await(server, REWARD, onShow.size() + onReward.size());
        // A longer wait, again for late or repeated posts, comes before the exact count is
        // checked.
        Thread.sleep(1200);
        assertEquals(onShow.size() + onReward.size(), server.got(REWARD).size());
        onReward.addAll(onShow);
        assertEquals(onReward, rewardedRequests(server));
        // the app hears every reward, reported or not
        assertEquals(ads.size(), events.stream().filter(e -> e.startsWith("reward ")).count());
    }

    @Test
    public void jjRequestsStopWhenTheDaysCountReachesTheLimit() throws Exception {
        AdServer server = Stage.serve(config(2));
        Activity activity = Stage.activity();
        Events events = new Events();

        for (int i = 0; i < 3; i++) {
            load(activity, "end_jj", "u1", events);
        }

        // With a limit of 2, the third jj load is refused: the app hears no_ad, and the error
        // report's info names the limit.
        assertEquals(List.of("load", "load", "error no_ad"), events);
        Stage.await(server, "/rep/error", 1);
        assertEquals("maxCount=2", new JSONObject(server.got("/rep/error").get(0).body)
                .getJSONArray("list").getJSONObject(0).getString("info"));
    }

    @Test
    public void aDmRewardThatTheAdSaysWasNotEarnedIsNeitherGivenNorReported() throws Exception {
        AdServer server = Stage.serve(config(5));
        DomobAdapter holder = new DomobAdapter();
        holder.appUserId = "u1";
        Events events = new Events();
        DomobRewardAdListener listener = new DomobRewardAdListener(holder, "dm1", "r1", new Events(),
                Stage.activity(), "end_dm", events);
        List<DMTemplateAd.RewardAdListener> ad = new ArrayList<>();
        // The anonymous ad keeps the reward listener it is given, so the test can call
        // onRewardArrived itself.
        listener.onRenderSuccess(new DMTemplateAd(listener, 500) {
            @Override
            public void setRewardAdListener(RewardAdListener rewardListener) {
                ad.add(rewardListener);
            }
        });
        Stage.idle();

        // A first argument of false must give the app nothing and post nothing; only the true call
        // yields the reward and one post for r1.
        ad.get(0).onRewardArrived(false, new Bundle());
        Stage.idle();
        assertEquals(List.of(), events);
        ad.get(0).onRewardArrived(true, new Bundle());
        Stage.await(server, REWARD, 1);
        assertEquals(List.of("reward " + RewardEncoder.encode("r1" + AppUtil.getAppSuffix())), events);
        assertEquals(Set.of("r1"), rewardedRequests(server));
    }
}
