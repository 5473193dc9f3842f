/*
 * Runs ExampleActivity under Robolectric against an AdServer that answers every request of
 * ReportClient's HTTP client through an interceptor. It waits for the init report, taps the
 * button, clicks the shown ad and waits for the click report. It then prints the app's events and
 * every request the server got.
 */
package cj.mobile.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cj.mobile.report.ReportClient;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;
import standin.StandIn;

/**
 * The host's part of the example: the stand-in ad server, the activity started, the button and the ad tapped,
 * then the app's events and the server's requests printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    /**
     * One splash position with rate 1000 (10% in AdBase's 1/10000 units) and a single non-bidding
     * jy entry at cpm 300, so that entry is the round's only candidate; the empty init object
     * starts no platform.
     */
    static final String CONFIG = "{\"token\": \"t1\", \"init\": {},"
            + " \"ads\": {\"" + ExampleActivity.SPLASH_ID + "\": {\"rate\": 1000,"
            + " \"list\": [{\"plat\": \"jy\", \"id\": \"jy-splash\", \"cpm\": 300, \"bidding\": false}]}}}";

    @Test
    public void run() throws Exception {
        AdServer server = new AdServer(CONFIG);
        ReportClient.httpClient = new OkHttpClient.Builder().addInterceptor(server).build();
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Up to 500 tries of 10 ms, about 5 s; idling the main looper runs what was posted to it,
        // such as the config handling that ends in the init report.
        for (int i = 0; i < 500 && server.got("/rep/init").isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity.button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.shown.getClass().getMethod("click").invoke(StandIn.shown);
        for (int i = 0; i < 500 && server.got("/rep/click").isEmpty(); i++) {
            Thread.sleep(10);
        }
        System.out.println("app events: " + activity.events);
        System.out.println("ad server got:");
        for (AdServer.Got got : server.requests) {
            System.out.println("  " + got);
        }
    }
}
