/*
 * Checks native express ads, whose events hand the app the ad view. One test runs a seven-entry
 * auction and follows the winner's view into the container. Another loads each of four
 * single-entry positions whose ad answers at render time. The last feeds a yt listener an ad that
 * fails to render.
 */
package cj.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import cj.mobile.ad.SaAdLoader;
import cj.mobile.ad.SaExpressFeedListener;

import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAd;
import com.seldenix.ssp.ad.api.expressfeed.SAExpressFeedAdInteractionListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.AdServer;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class NativeExpressTest {
    /**
     * pos has six bidding entries across six platforms plus one csj entry at a fixed 400; the four
     * single-entry positions each hold one fixed entry at 300.
     */
    static final String CONFIG = "{\"token\": \"t1\", \"ads\": {"
            + "\"pos\": {\"rate\": 1000, \"list\": [{\"plat\": \"jd\", \"id\": \"d1\", \"cpm\": 300, \"bidding\": true},"
            + " {\"plat\": \"jy\", \"id\": \"j1\", \"cpm\": 300, \"bidding\": true},"
            + " {\"plat\": \"ks\", \"id\": \"101\", \"cpm\": 300, \"bidding\": true},"
            + " {\"plat\": \"yt\", \"id\": \"y1\", \"cpm\": 300, \"bidding\": true},"
            + " {\"plat\": \"tk\", \"id\": \"t1\", \"cpm\": 300, \"bidding\": true},"
            + " {\"plat\": \"qm\", \"id\": \"q1\", \"cpm\": 300, \"bidding\": true},"
            + " {\"plat\": \"csj\", \"id\": \"c1\", \"cpm\": 400, \"bidding\": false}]},"
            + "\"jd\": {\"rate\": 1000, \"list\": [{\"plat\": \"jd\", \"id\": \"d2\", \"cpm\": 300, \"bidding\": false}]},"
            + "\"jy\": {\"rate\": 1000, \"list\": [{\"plat\": \"jy\", \"id\": \"j2\", \"cpm\": 300, \"bidding\": false}]},"
            + "\"yt\": {\"rate\": 1000, \"list\": [{\"plat\": \"yt\", \"id\": \"y2\", \"cpm\": 300, \"bidding\": false}]},"
            + "\"csj\": {\"rate\": 1000, \"list\": [{\"plat\": \"csj\", \"id\": \"c2\", \"cpm\": 300, \"bidding\": false}]}}}";

    @Test
    public void theWinningAdViewGoesIntoTheContainerAndEveryEventCarriesIt() throws Exception {
        AdServer server = Stage.serve(CONFIG);
        StandIn.price.put("d1", 500);
        StandIn.price.put("j1", 600);
        StandIn.price.put("101", 700);
        StandIn.price.put("y1", 500);
        // t1 bids 900, above every other price and the fixed csj 400, so it wins and its show is
        // reported at 900 × 0.9 = 810.
        StandIn.price.put("t1", 900);
        StandIn.price.put("q1", 800);
        Activity activity = Stage.activity();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Events events = new Events();
        CJNativeExpress ad = new CJNativeExpress();

        ad.loadAd(activity, "pos", 600, 400, events);
        Stage.idle();
        assertEquals(List.of("load"), events);
        ad.showAd(container);
        Stage.idle();
        Stage.tap("click");
        Stage.tap("close");
        assertEquals(List.of("load", "show", "click", "close"), events);
        View view = container.getChildAt(0);
        // show, click and close each pass the view, and it is the one that showAd put into the
        // container as its first child.
        assertEquals(List.of(view, view, view), events.views);

        Stage.await(server, "/rep/show", 1);
        Stage.await(server, "/rep/click", 1);
        Stage.await(server, "/rep/success", 1);
        JSONObject show = new JSONObject(server.got("/rep/show").get(0).body);
        assertEquals("t1", show.getString("p_id"));
        assertEquals("810", show.getString("cpm"));
        assertEquals("t1", new JSONObject(server.got("/rep/click").get(0).body).getString("p_id"));
        // Every one of the seven entries appears in the success report.
        assertEquals(7, new JSONObject(server.got("/rep/success").get(0).body).getJSONArray("list").length());
    }

    @Test
    public void anAdThatAnswersAtRenderTimeLoadsAtOnceAndShowsItsRenderedView() throws Exception {
        // Each position gets its own server, activity and container, and the position is passed as
        // the assert message so a failure names it.
        for (String position : List.of("jd", "jy", "yt", "csj")) {
            AdServer server = Stage.serve(CONFIG);
            Activity activity = Stage.activity();
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            Events events = new Events();
            CJNativeExpress ad = new CJNativeExpress();

            ad.loadAd(activity, position, 600, 400, events);
            Stage.idle();
            assertEquals(position, List.of("load"), events);
            ad.showAd(container);
            Stage.idle();
            assertEquals(position, List.of("load", "show"), events);
            assertSame(position, container.getChildAt(0), events.views.get(0));
            Stage.await(server, "/rep/show", 1);
            // A fixed cpm of 300 is reported as 270.
            assertEquals(position, "270", new JSONObject(server.got("/rep/show").get(0).body).getString("cpm"));
        }
    }

    @Test
    public void aYtAdThatFailsToRenderEndsItsEntryWithAnError() throws Exception {
        Stage.serve(CONFIG);
        Activity activity = Stage.activity();
        Events answers = new Events();
        // The anonymous ad keeps the interaction listener it is handed and calls onRenderFail from
        // render, so the failure comes without any real rendering.
        SAExpressFeedAd ad = new SAExpressFeedAd(activity, "") {
            SAExpressFeedAdInteractionListener listener;

            @Override
            public void setExpressFeedAdInteractionListener(SAExpressFeedAdInteractionListener listener) {
                this.listener = listener;
            }

            @Override
            public void render() {
                listener.onRenderFail(40001, "render failed");
            }
        };

        // Passing the one loaded ad makes the listener render it, and the render failure must
        // reach answers as an error whose code is yt.
        new SaExpressFeedListener(new SaAdLoader(), "y2", "r1", answers, activity, "yt", new Events())
                .onExpressFeedAdLoad(List.of(ad));
        assertEquals(List.of("error yt"), answers);
    }
}
