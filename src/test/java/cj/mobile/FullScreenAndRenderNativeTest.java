/*
 * Drives a full-screen video and a self-rendered native ad through load, show and taps, checking
 * the order of the app's events and the show and click reports each ad posts. Both tests read one
 * CONFIG that has a position per ad type, each holding a single entry.
 */
package cj.mobile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.AdServer;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAndRenderNativeTest {
    /**
     * The full-screen entry does not bid, so it is priced at its configured cpm of 300; the render
     * entry bids, so its price comes from what the test sets for g1.
     */
    static final String CONFIG = "{\"token\": \"t1\", \"ads\": {"
            + "\"full\": {\"rate\": 1000, \"list\": [{\"plat\": \"csj\", \"id\": \"c1\", \"cpm\": 300, \"bidding\": false}]},"
            + "\"render\": {\"rate\": 1000, \"list\": [{\"plat\": \"gdt\", \"id\": \"g1\", \"cpm\": 300, \"bidding\": true}]}}}";

    @Test
    public void aFullScreenVideoIsShownOnTheActivityAndReportsItsTap() throws Exception {
        AdServer server = Stage.serve(CONFIG);
        Activity activity = Stage.activity();
        Events events = new Events();
        CJFullScreenVideo video = new CJFullScreenVideo();

        video.loadAd(activity, "full", events);
        Stage.idle();
        assertEquals(List.of("load"), events);
        video.showAd(activity);
        Stage.idle();
        Stage.tap("click");
        // The complete tap reaches the app as end, which falls between click and close.
        Stage.tap("complete");
        Stage.tap("close");
        assertEquals(List.of("load", "show", "click", "end", "close"), events);

        Stage.await(server, "/rep/show", 1);
        Stage.await(server, "/rep/click", 1);
        JSONObject show = new JSONObject(server.got("/rep/show").get(0).body);
        assertEquals("c1", show.getString("p_id"));
        // The reported cpm is 90% of the price: 300 × 0.9 = 270.
        assertEquals("270", show.getString("cpm"));
        assertEquals("c1", new JSONObject(server.got("/rep/click").get(0).body).getString("p_id"));
    }

    @Test
    public void aSelfRenderedAdHandsTheAppItsDataAndReportsExposureAndClick() throws Exception {
        AdServer server = Stage.serve(CONFIG);
        StandIn.price.put("g1", 500);
        Activity activity = Stage.activity();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Events events = new Events();
        CJRenderNative ad = new CJRenderNative();

        ad.loadAd(activity, "render", events);
        Stage.idle();
        assertEquals(List.of("load"), events);
        assertEquals("Stand-in ad g1", ad.getAdData().getTitle());
        ad.showAd(container);
        Stage.idle();
        Stage.tap("click");
        assertEquals(List.of("load", "show", "click"), events);

        Stage.await(server, "/rep/show", 1);
        Stage.await(server, "/rep/click", 1);
        JSONObject show = new JSONObject(server.got("/rep/show").get(0).body);
        assertEquals("g1", show.getString("p_id"));
        // The bid of 500 set for g1 is reported as 500 × 0.9 = 450.
        assertEquals("450", show.getString("cpm"));
        assertEquals("g1", new JSONObject(server.got("/rep/click").get(0).body).getString("p_id"));
    }
}
