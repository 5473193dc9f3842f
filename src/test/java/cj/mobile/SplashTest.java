/*
 * Runs splash auctions from one CONFIG and checks the winner, the view placed in the container,
 * the reports, and the win and loss notices. Noticed subclasses CJSplash to record each notice
 * before the normal handling runs. The tests cover a normal round, a round closed by an entry's
 * timeout whose later answers are ignored, and three loads that end in errors.
 */
package cj.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.AdServer;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * floor and dm have rate 0; in the third test floor's only bidder is priced below its cpm of
     * 300, and nowhere is not a position at all.
     */
    static final String CONFIG = "{\"token\": \"t1\", \"ads\": {"
            + "\"pos\": {\"rate\": 1000, \"list\": [{\"plat\": \"gdt\", \"id\": \"g1\", \"cpm\": 300, \"bidding\": true},"
            + " {\"plat\": \"qm\", \"id\": \"q1\", \"cpm\": 400, \"bidding\": true},"
            + " {\"plat\": \"zy\", \"id\": \"z1\", \"cpm\": 300, \"bidding\": false}]},"
            + "\"floor\": {\"rate\": 0, \"list\": [{\"plat\": \"gdt\", \"id\": \"g3\", \"cpm\": 300, \"bidding\": true}]},"
            + "\"dm\": {\"rate\": 0, \"list\": [{\"plat\": \"dm\", \"id\": \"d1\", \"cpm\": 300, \"bidding\": false}]}}}";

    /** A splash that writes down the win and loss notices the round sends. */
    static class Noticed extends CJSplash {
        final List<String> notices = new ArrayList<>();

        @Override
        protected void notice(Entry entry, boolean win, int price, String winPlat) {
            // Each notice is kept as platform, win or loss, and price, and super still sends it.
            notices.add(entry.plat + (win ? " win " : " loss ") + price);
            super.notice(entry, win, price, winPlat);
        }
    }

    @Test
    public void theHighestBidWinsIsShownAndReportsItsTap() throws Exception {
        AdServer server = Stage.serve(CONFIG);
        StandIn.price.put("g1", 900);
        StandIn.price.put("q1", 500);
        Activity activity = Stage.activity();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Events events = new Events();
        CJSplash splash = new CJSplash();

        splash.loadAd(activity, "pos", 1080, 1920, events);
        Stage.idle();
        assertEquals(List.of("load"), events);
        splash.showAd(container);
        assertEquals(1, container.getChildCount());
        // The splash ad of the losing fixed-price z1 entry records GDT as the winner.
        assertEquals("GDT", splash.octopusMap.get("z1").splashAd.lossWinner);
        Stage.tap("click");
        assertEquals(List.of("load", "show", "click"), events);

        Stage.await(server, "/rep/show", 1);
        Stage.await(server, "/rep/click", 1);
        JSONObject show = new JSONObject(server.got("/rep/show").get(0).body);
        assertEquals("g1", show.getString("p_id"));
        assertEquals("810", show.getString("cpm"));
        assertEquals("g1", new JSONObject(server.got("/rep/click").get(0).body).getString("p_id"));
        // The start and success reports both list all three entries.
        assertEquals(3, new JSONObject(server.got("/rep/start").get(0).body).getJSONArray("list").length());
        assertEquals(3, new JSONObject(server.got("/rep/success").get(0).body).getJSONArray("list").length());
    }

    @Test
    public void anEntryThatTimesOutStillClosesTheRoundAndLaterAnswersAreIgnored() throws Exception {
        AdServer server = Stage.serve(CONFIG);
        StandIn.price.put("g1", 800);
        StandIn.price.put("q1", 450);
        Activity activity = Stage.activity();
        Events events = new Events();
        Noticed splash = new Noticed();

        splash.loadAd(activity, "pos", 1080, 1920, events);
        for (int i = 0; i < 3; i++) {
            // Only the first three main-looper tasks run, so z1 has not answered when its timeout
            // message is put at the front of the queue.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // the Octopus answer is late: its 3 s timeout comes first
        Message timeout = Message.obtain();
        timeout.obj = "z1";
        splash.octopusMap.get("z1").timeoutHandler.sendMessageAtFrontOfQueue(timeout);
        Stage.idle();

        assertEquals(List.of("load"), events);
        assertEquals("gdt", splash.winner.plat);
        // The expected figures are 90% of the other bid: the win notice gives 405 = 450 × 0.9 from
        // q1, and the loss notice gives 720 = 800 × 0.9 from g1.
        assertEquals(List.of("gdt win 405", "qm loss 720"), splash.notices);
        Stage.await(server, "/rep/error", 1);
        assertEquals("timeOut", new JSONObject(server.got("/rep/error").get(0).body)
                .getJSONArray("list").getJSONObject(0).getString("info"));

        // Once the round is closed, a very high late qm price and a gdt error change neither the
        // winner nor the app's events.
        splash.qmMap.get("q1").callback.onSuccess("qm", "q1", 99999);
        splash.gdtMap.get("g1").loadListener.onError("gdt", "g1");
        Stage.idle();
        assertEquals(List.of("load"), events);
        assertEquals("gdt", splash.winner.plat);
    }

    @Test
    public void aBidUnderItsFloorAnUnknownPositionAndAPlainContextAreErrors() throws Exception {
        AdServer server = Stage.serve(CONFIG);
        StandIn.price.put("g3", 100);
        Events events = new Events();

        new CJSplash().loadAd(Stage.activity(), "floor", 1080, 1920, events);
        new CJSplash().loadAd(Stage.activity(), "nowhere", 1080, 1920, events);
        new CJSplash().loadAd(RuntimeEnvironment.getApplication(), "dm", 1080, 1920, events);
        Stage.idle();

        // The three loads may end in any order, so the events are sorted before comparing.
        Collections.sort(events);
        assertEquals(List.of("error no_ad", "error no_ad", "error no_position"), events);
        Stage.await(server, "/rep/error", 2);
        // The check runs on the text of all error posts together, so it does not depend on which
        // post holds the entry.
        assertTrue(server.got("/rep/error").toString().contains("\"info\":\"context\u4e0d\u5c5e\u4e8eActivity\""));
    }
}
