/*
 * Checks ReportClient's reporting against the AdServer that Stage.serve wires into the HTTP client
 * as an interceptor. Entries recorded under one request id are expected to go out together on a
 * flush as start, success and error posts. Show and click are expected to be posted at once, with
 * no flush. Each test begins with Stage.serve, which clears the pending list so no entries carry
 * over between tests.
 */
package cj.mobile.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cj.mobile.Stage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ReportClientTest {

    @Test
    public void entriesAreBatchedPerRequestIdAndFlushedOnce() throws Exception {
        AdServer server = Stage.serve("{\"token\": \"t1\"}");
        // r1 gets two request entries, a load at cpm 270 and an error, while r2 gets one request.
        ReportClient.recordRequest("gdt", "g1", "r1");
        ReportClient.recordRequest("ks", "k1", "r1");
        ReportClient.recordRequest("gdt", "g2", "r2");
        ReportClient.recordLoad("gdt", 270, 1000, "g1", "r1");
        ReportClient.recordError("ks", "k1", "r1", 40001);

        ReportClient.flushPending(RuntimeEnvironment.getApplication(), "pos", 1000, "r1", 120);
        // Only /rep/error is awaited, so the reads below assume that start and success have
        // arrived by then.
        Stage.await(server, "/rep/error", 1);
        JSONObject start = new JSONObject(server.got("/rep/start").get(0).body);
        assertEquals("r1", start.getString("r_id"));
        assertEquals("pos", start.getString("ad_id"));
        assertEquals(2, start.getJSONArray("list").length());
        JSONObject success = new JSONObject(server.got("/rep/success").get(0).body);
        // The cpm and the error code are recorded as ints but read back as strings.
        assertEquals("270", success.getJSONArray("list").getJSONObject(0).getString("cpm"));
        assertEquals(1000, success.getInt("m_id"));
        JSONObject error = new JSONObject(server.got("/rep/error").get(0).body);
        assertEquals("40001", error.getJSONArray("list").getJSONObject(0).getString("info"));

        // r2's entries wait for their own flush; a second flush of r1 sends nothing
        ReportClient.flushPending(RuntimeEnvironment.getApplication(), "pos", 1000, "r1", 10);
        // No post is expected here, so a short sleep and an idle give any stray send time to land
        // before counting.
        Thread.sleep(100);
        Stage.idle();
        assertEquals(1, server.got("/rep/start").size());
        // Pending entries are keyed by "request" plus the request id, so r2's entries outlive the
        // flush of r1.
        assertTrue(ReportClient.reqRepList.containsKey("requestr2"));
    }

    @Test
    public void showAndClickArePostedAtOnce() throws Exception {
        AdServer server = Stage.serve("{\"token\": \"t1\"}");
        ReportClient.reportShow(RuntimeEnvironment.getApplication(), "pos", "gdt", "g1", 270, 1000, "u1", "r1");
        ReportClient.reportClick(RuntimeEnvironment.getApplication(), "pos", "gdt", "g1", 270, 1000, "u1", "r1");
        Stage.await(server, "/rep/click", 1);
        JSONObject show = new JSONObject(server.got("/rep/show").get(0).body);
        assertEquals("gdt", show.getString("plat"));
        assertEquals("u1", show.getString("u_id"));
        assertEquals(1, server.got("/rep/click").size());
    }
}
