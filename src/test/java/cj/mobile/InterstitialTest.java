/*
 * Runs interstitial auctions from one CONFIG and checks who wins, what the app hears and what the
 * report server receives. A load asks every entry of a position, the highest price wins and is
 * shown on showAd, and start, success, error, show and click reports follow. The four tests cover
 * a normal round, an entry whose id the Ks loader rejects, a second load on the same interstitial
 * object, and a position where only the sup entry fills.
 */
package cj.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cj.mobile.ad.BaiduAdapter;
import cj.mobile.ad.GdtAdHolder;
import cj.mobile.report.AppUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.AdServer;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * pos mixes four bidding entries, one fixed-price entry and a sup entry with no id and zero
     * cpm; nan gives Ks a slot id that is not a number; again and house serve the reload and sup
     * tests.
     */
    static final String CONFIG = "{\"token\": \"t1\", \"ads\": {"
            + "\"pos\": {\"rate\": 1000, \"list\": [{\"plat\": \"gdt\", \"id\": \"g1\", \"cpm\": 300, \"bidding\": true},"
            + " {\"plat\": \"ks\", \"id\": \"7001\", \"cpm\": 300, \"bidding\": true},"
            + " {\"plat\": \"csj\", \"id\": \"c1\", \"cpm\": 300, \"bidding\": false},"
            + " {\"plat\": \"yt\", \"id\": \"y1\", \"cpm\": 300, \"bidding\": true},"
            + " {\"plat\": \"qm\", \"id\": \"q1\", \"cpm\": 300, \"bidding\": true},"
            + " {\"plat\": \"sup\", \"id\": \"\", \"cpm\": 0, \"bidding\": false}]},"
            + "\"nan\": {\"rate\": 1000, \"list\": [{\"plat\": \"ks\", \"id\": \"k1\", \"cpm\": 300, \"bidding\": true},"
            + " {\"plat\": \"gdt\", \"id\": \"g1\", \"cpm\": 300, \"bidding\": true}]},"
            + "\"again\": {\"rate\": 1000, \"list\": [{\"plat\": \"gdt\", \"id\": \"g2\", \"cpm\": 300, \"bidding\": true},"
            + " {\"plat\": \"bd\", \"id\": \"b2\", \"cpm\": 300, \"bidding\": false}]},"
            + "\"house\": {\"rate\": 1000, \"list\": [{\"plat\": \"sup\", \"id\": \"\", \"cpm\": 0, \"bidding\": false},"
            + " {\"plat\": \"gdt\", \"id\": \"g4\", \"cpm\": 300, \"bidding\": true}]}}}";

    /**
     * Parses the body of the index-th request that the server recorded on path.
     */
    static JSONObject body(AdServer server, String path, int index) throws Exception {
        return new JSONObject(server.got(path).get(index).body);
    }

    @Test
    public void theHighestBidWinsIsShownAndItsTapAndCloseReachTheAppAndTheReports() throws Exception {
        AdServer server = Stage.serve(CONFIG);
        // Bids of 500, 700 and 900 against the fixed csj cpm of 300 make y1 the winner.
        StandIn.price.put("g1", 500);
        StandIn.price.put("7001", 700);
        StandIn.price.put("y1", 900);
        // q1 answers with no fill, which shows up as the only entry in the error report.
        StandIn.noFill.add("q1");
        Activity activity = Stage.activity();
        Events events = new Events();
        CJInterstitial interstitial = new CJInterstitial();

        interstitial.loadAd(activity, "pos", events);
        Stage.idle();
        assertEquals(List.of("load"), events);
        interstitial.showAd(activity);
        Stage.tap("click");
        Stage.tap("close");
        assertEquals(List.of("load", "show", "click", "close"), events);

        Stage.await(server, "/rep/show", 1);
        Stage.await(server, "/rep/click", 1);
        Stage.await(server, "/rep/error", 1);
        for (String path : new String[] {"/rep/show", "/rep/click"}) {
            JSONObject report = body(server, path, 0);
            // Show and click carry the same winner and request id: plat yt, slot y1, a cpm of 900
            // × 0.9 = 810, position pos.
            assertEquals("yt y1 810 pos " + interstitial.requestId, report.getString("plat") + " " + report.getString("p_id")
                    + " " + report.getString("cpm") + " " + report.getString("ad_id") + " " + report.getString("r_id"));
        }
        // All six entries are started, and five succeed because q1 did not fill.
        assertEquals(6, body(server, "/rep/start", 0).getJSONArray("list").length());
        assertEquals(5, body(server, "/rep/success", 0).getJSONArray("list").length());
        assertEquals("q1", body(server, "/rep/error", 0).getJSONArray("list").getJSONObject(0).getString("p_id"));
    }

    @Test
    public void aKsSlotIdThatIsNotANumberIsRefusedAndItsEntryEndsByItsTimeout() throws Exception {
        AdServer server = Stage.serve(CONFIG);
        StandIn.price.put("g1", 500);
        Activity activity = Stage.activity();
        Events events = new Events();
        CJInterstitial interstitial = new CJInterstitial();

        interstitial.loadAd(activity, "nan", events);
        // the Ks loader takes numeric slot ids only, and queues its timeout before it parses the id
        assertThrows(NumberFormatException.class, Stage::idle);
        // Advancing the main looper by 3 s lets the Ks entry's queued timeout fire, which ends the
        // round with g1 as the only answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("load"), events);
        interstitial.showAd(activity);
        assertEquals(List.of("load", "show"), events);

        Stage.await(server, "/rep/show", 1);
        Stage.await(server, "/rep/error", 1);
        assertEquals("g1", body(server, "/rep/show", 0).getString("p_id"));
        assertEquals("k1", body(server, "/rep/error", 0).getJSONArray("list").getJSONObject(0).getString("p_id"));
    }

    @Test
    public void aSecondLoadReusesEachSlotsHolderAndAnswersAfreshToItsOwnListener() throws Exception {
        AdServer server = Stage.serve(CONFIG);
        StandIn.price.put("g2", 600);
        Activity activity = Stage.activity();
        Events first = new Events();
        Events second = new Events();
        CJInterstitial interstitial = new CJInterstitial();

        interstitial.loadAd(activity, "again", first);
        Stage.idle();
        // The holders are looked up by slot id after the first round so the second round can be
        // checked for reuse.
        GdtAdHolder gdt = interstitial.gdtMap.get("g2");
        BaiduAdapter bd = interstitial.baiduMap.get("b2");
        Stage.await(server, "/rep/success", 1);
        // The second load uses a new listener, and the first listener must hear nothing more, not
        // even this load.
        interstitial.loadAd(activity, "again", second);
        Stage.idle();
        assertEquals(List.of("load"), second);
        assertSame(gdt, interstitial.gdtMap.get("g2"));
        assertSame(bd, interstitial.baiduMap.get("b2"));
        interstitial.showAd(activity);
        Stage.tap("click");
        assertEquals(List.of("load"), first);
        assertEquals(List.of("load", "show", "click"), second);

        Stage.await(server, "/rep/success", 2);
        Stage.await(server, "/rep/show", 1);
        JSONObject again = body(server, "/rep/success", 1);
        List<String> prices = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            JSONObject entry = again.getJSONArray("list").getJSONObject(i);
            prices.add(entry.getString("p_id") + " " + entry.getString("cpm"));
        }
        prices.sort(null);
        // The fixed b2 at 300 and the g2 bid of 600 are reported as 270 and 540; sorting removes
        // any dependence on the order of answers.
        assertEquals(List.of("b2 270", "g2 540"), prices);
        assertEquals(interstitial.requestId, again.getString("r_id"));
        JSONObject show = body(server, "/rep/show", 0);
        assertEquals("g2 540 " + interstitial.requestId, show.getString("p_id") + " " + show.getString("cpm") + " " + show.getString("r_id"));
    }

    @Test
    public void theSupChannelAnswersAtNoPriceWinsWhenNothingElseFillsAndHandsItsClickToTheApp() throws Exception {
        AdServer server = Stage.serve(CONFIG);
        StandIn.noFill.add("g4");
        List<String> appClicks = new ArrayList<>();
        // The app-wide ad listener is static, so the finally block below clears it before later
        // tests run.
        AppUtil.appAdListener = (adId, placementId) -> appClicks.add(adId + " " + placementId);
        Activity activity = Stage.activity();
        Events events = new Events();
        CJInterstitial interstitial = new CJInterstitial();

        try {
            interstitial.loadAd(activity, "house", events);
            Stage.idle();
            interstitial.showAd(activity);
            Stage.tap("click");
            Stage.tap("close");
        } finally {
            AppUtil.appAdListener = null;
        }
        assertEquals(List.of("load", "show", "click", "close"), events);
        assertEquals(List.of("house house"), appClicks);

        Stage.await(server, "/rep/click", 1);
        JSONObject click = body(server, "/rep/click", 0);
        // The sup entry wins with no price: its reports carry sup as both plat and p_id and a cpm
        // of 0, even though its configured id is empty.
        assertEquals("sup sup 0 house", click.getString("plat") + " " + click.getString("p_id") + " "
                + click.getString("cpm") + " " + click.getString("ad_id"));
    }
}
