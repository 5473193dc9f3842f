package cj.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cj.mobile.report.AppUtil;
import cj.mobile.report.ReportClient;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import standin.AdServer;
import standin.StandIn;

/**
 * The tests' host: the stand-in ad server installed, the positions set, the main looper driven.
 */
public class Stage {
    public static AdServer serve(String config) throws Exception {
        AdServer server = new AdServer(config);
        ReportClient.httpClient = new OkHttpClient.Builder().addInterceptor(server).build();
        ReportClient.reqRepList.clear();
        AppUtil.setConfig(new JSONObject(config));
        StandIn.price.clear();
        StandIn.noFill.clear();
        StandIn.shown = null;
        return server;
    }

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Plays the user's tap on the shown ad: click, close or complete. */
    public static void tap(String action) throws Exception {
        // The action must name a public no-argument method of the shown ad; this throws if nothing
        // has been shown.
        StandIn.shown.getClass().getMethod(action).invoke(StandIn.shown);
        idle();
    }

    public static void idle() {
        // The main looper is paused under Robolectric, so posted callbacks run only when it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drives the main looper until the server has got count requests to path, for five seconds at most. */
    public static void await(AdServer server, String path, int count) throws InterruptedException {
        // 500 rounds of 10 ms make the five seconds; reaching the limit does not fail, so the
        // caller's asserts must catch it.
        for (int i = 0; i < 500 && server.got(path).size() < count; i++) {
            idle();
            Thread.sleep(10);
        }
        // Runs callbacks posted while the last request was answered.
        idle();
    }
}
