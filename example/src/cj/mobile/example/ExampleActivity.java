/*
 * Sets up a one-screen app. onCreate starts the SDK with APP_ID and lays out a button above a
 * frame. Each tap loads the SPLASH_ID splash and shows it in the frame once onLoad fires. Every
 * listener callback goes through event, which appends its text to the public events list in
 * arrival order and logs it, so a host can read back what the app saw.
 */
package cj.mobile.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cj.mobile.CJMobileAd;
import cj.mobile.CJSplash;
import cj.mobile.listener.CJSplashListener;

import java.util.ArrayList;
import java.util.List;

/**
 * An app's part: init the SDK, and a button that loads a splash ad into a frame and shows it once loaded.
 */
public class ExampleActivity extends Activity {
    public static final String APP_ID = "example-app";
    public static final String SPLASH_ID = "splash-1";

    /**
     * Read back by ExampleRun after the ad is clicked; entries look like "onLoad" or "onError
     * <code> <msg>".
     */
    public final List<String> events = new ArrayList<>();
    public Button button;
    public FrameLayout frame;
    private final CJSplash splash = new CJSplash();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init keeps only the application context of this activity, not the activity itself.
        CJMobileAd.init(this, APP_ID);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        button = new Button(this);
        button.setText("Show splash");
        frame = new FrameLayout(this);
        root.addView(button);
        // Height 0 with weight 1 lets the frame take all the height the button leaves.
        root.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        button.setOnClickListener(v -> splash.loadAd(this, SPLASH_ID, 1080, 1920, new CJSplashListener() {
            @Override
            public void onLoad() {
                event("onLoad");
                // Shows the ad as soon as it loads, in the same frame on every tap.
                splash.showAd(frame);
            }

            @Override
            public void onError(String code, String msg) {
                event("onError " + code + " " + msg);
            }

            @Override
            public void onShow() {
                event("onShow");
            }

            @Override
            public void onClick() {
                event("onClick");
            }

            @Override
            public void onClose() {
                event("onClose");
            }
        }));
    }

    private void event(String text) {
        events.add(text);
        Log.i("example", text);
    }
}
