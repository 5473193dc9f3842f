/*
 * Robolectric tests that drive CJBanner end to end against an AdServer that serves CONFIG. They
 * load a position, show the winner in a container, tap it, and check the events the app listener
 * sees and the reports the server receives. A third test calls TtBannerListener directly with an
 * empty ad list.
 */
package cj.mobile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import cj.mobile.ad.CsjAdapter;
import cj.mobile.ad.TtBannerListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.AdServer;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    /**
     * Position "pos" has discount rate 1000 and four entries, three of them bidding. Positions
     * "ks" and "csj" each hold one non-bidding entry with rate 0.
     */
    static final String CONFIG = "{\"token\": \"t1\", \"ads\": {"
            + "\"pos\": {\"rate\": 1000, \"list\": [{\"plat\": \"jy\", \"id\": \"j1\", \"cpm\": 300, \"bidding\": true},"
            + " {\"plat\": \"ks\", \"id\": \"101\", \"cpm\": 300, \"bidding\": true},"
            + " {\"plat\": \"tk\", \"id\": \"t1\", \"cpm\": 300, \"bidding\": true},"
            + " {\"plat\": \"csj\", \"id\": \"c1\", \"cpm\": 400, \"bidding\": false}]},"
            + "\"ks\": {\"rate\": 0, \"list\": [{\"plat\": \"ks\", \"id\": \"102\", \"cpm\": 300, \"bidding\": false}]},"
            + "\"csj\": {\"rate\": 0, \"list\": [{\"plat\": \"csj\", \"id\": \"c2\", \"cpm\": 300, \"bidding\": false}]}}}";

    @Test
    public void theWinningBannerGoesIntoTheContainerAndReportsItsTaps() throws Exception {
        AdServer server = Stage.serve(CONFIG);
        // Bid prices for the bidding entries. With rate 1000 each is cut to nine tenths (900 ->
        // 810, 600 -> 540, 500 -> 450), so j1 should win and the show report should carry 810.
        StandIn.price.put("j1", 900);
        StandIn.price.put("101", 600);
        StandIn.price.put("t1", 500);
        Activity activity = Stage.activity();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Events events = new Events();
        CJBanner banner = new CJBanner();

        banner.loadAd(activity, "pos", 600, 150, events);
        Stage.idle();
        // Only "load" has arrived before showAd; "show" follows once the view is put into the
        // container.
        assertEquals(List.of("load"), events);
        banner.showAd(container);
        Stage.idle();
        assertEquals(1, container.getChildCount());
        Stage.tap("click");
        Stage.tap("close");
        assertEquals(List.of("load", "show", "click", "close"), events);

        // Reports reach the server asynchronously, so each path is awaited once before its body is
        // read.
        Stage.await(server, "/rep/show", 1);
        Stage.await(server, "/rep/click", 1);
        Stage.await(server, "/rep/success", 1);
        JSONObject show = new JSONObject(server.got("/rep/show").get(0).body);
        assertEquals("j1", show.getString("p_id"));
        assertEquals("810", show.getString("cpm"));
        assertEquals("j1", new JSONObject(server.got("/rep/click").get(0).body).getString("p_id"));
        // The success report lists all four entries of "pos", not only the winner.
        assertEquals(4, new JSONObject(server.got("/rep/success").get(0).body).getJSONArray("list").length());
    }

    @Test
    public void theDislikeOfAKsOrCsjBannerTakesItOutOfTheContainer() throws Exception {
        for (String position : List.of("ks", "csj")) {
            // The config is served again for each position, so each round starts from the same
            // settings.
            Stage.serve(CONFIG);
            Activity activity = Stage.activity();
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            Events events = new Events();
            CJBanner banner = new CJBanner();

            banner.loadAd(activity, position, 600, 150, events);
            Stage.idle();
            banner.showAd(container);
            Stage.idle();
            assertEquals(position, 1, container.getChildCount());
            Stage.tap("close");
            // The close tap must take the banner's view back out of the container for both
            // platforms.
            assertEquals(position, 0, container.getChildCount());
            assertEquals(position, List.of("load", "show", "close"), events);
        }
    }

    @Test
    public void aCsjLoadThatBringsNoAdEndsItsEntryWithAnError() throws Exception {
        Stage.serve(CONFIG);
        CsjAdapter holder = new CsjAdapter();
        // Puts c2 -> false first, the same state a csj loader leaves before its load.
        holder.loadedFlags.put("c2", false);
        Events answers = new Events();

        new TtBannerListener(holder, "c2", "r1", answers, Stage.activity(), "csj", new Events())
                .onNativeExpressAdLoad(List.of());
        // An empty ad list must answer the entry's callback with an error naming csj.
        assertEquals(List.of("error csj"), answers);
    }
}
