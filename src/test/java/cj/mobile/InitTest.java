/*
 * Runs the SDK's init against a local config server and checks three things: the config's token,
 * daily limit and positions are kept; the platform app ids from its init block land in AppUtil;
 * and an init report lists the platforms.
 */
package cj.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cj.mobile.report.AppUtil;
import cj.mobile.report.ReportClient;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    static final String CONFIG = "{\"token\": \"t1\", \"jj_limit\": 5, \"init\": {"
            + "\"csj\": {\"app_id\": \"c1\"}, \"tk\": {\"app_id\": \"a1\", \"app_key\": \"k1\"},"
            + " \"sig\": {\"app_id\": \"s1\", \"app_key\": \"sk\"}, \"ks\": {\"app_id\": \"ks1\"},"
            + " \"as\": {\"app_id\": \"b1\"}, \"jd\": {\"app_id\": \"j1\"}, \"qm\": {}},"
            + " \"ads\": {\"pos\": {\"rate\": 0, \"list\": []}}}";

    @Test
    public void initFetchesTheConfigStartsThePlatformsAndReports() throws Exception {
        AdServer server = new AdServer(CONFIG);
        // Every request the report client makes goes through the interceptor, so server answers
        // and records both the config fetch and the reports.
        ReportClient.httpClient = new OkHttpClient.Builder().addInterceptor(server).build();
        CJMobileAd.init(RuntimeEnvironment.getApplication(), "app1");
        Stage.await(server, "/rep/init", 1);
        // Platform setup finishes asynchronously, so this polls every 10 ms for at most 500
        // rounds, about 5 s, until the three AppUtil fields tested in the loop are set; if they
        // never are, the asserts below fail.
        for (int i = 0; i < 500 && !(AppUtil.sigmobInitSuccess && "c1".equals(AppUtil.csjAppId)
                && "b1".equals(AppUtil.beiziAppId)); i++) {
            Thread.sleep(10);
        }

        assertEquals("GET /ad/config", server.requests.get(0).toString());
        assertEquals("t1", AppUtil.getToken());
        assertEquals(5, AppUtil.jjDailyLimit);
        assertTrue(AppUtil.positions.has("pos"));
        JSONObject init = new JSONObject(server.got("/rep/init").get(0).body);
        assertEquals("app1", init.getString("app_id"));
        JSONArray plats = init.getJSONArray("plat");
        // Thirteen platform entries are expected, each with a version other than no_ad.
        assertEquals(13, plats.length());
        for (int i = 0; i < plats.length(); i++) {
            assertNotEquals(plats.getJSONObject(i).toString(), "no_ad", plats.getJSONObject(i).getString("ver"));
        }
        assertEquals("c1", AppUtil.csjAppId);
        assertEquals("b1", AppUtil.beiziAppId);
        assertEquals("ks1", AppUtil.ksAppId);
        assertTrue(AppUtil.sigmobInitSuccess);
    }
}
