/*
 * Records every ad callback as a short string appended to itself, so a test can compare the object
 * directly with a List.of(...) of the expected events in the order they arrived. Because the
 * object is the list, equality is checked element by element with no wrapper. The three View
 * overloads store the view in views first and then call the no-argument form. That way a native
 * express show, click or close leaves the same string as any other ad type, and views keeps one
 * entry per such call.
 */
package cj.mobile;

import android.view.View;

import cj.mobile.listener.CJBannerListener;
import cj.mobile.listener.CJFullListener;
import cj.mobile.listener.CJInterstitialListener;
import cj.mobile.listener.CJNativeExpressListener;
import cj.mobile.listener.CJRenderNativeListener;
import cj.mobile.listener.CJRewardListener;
import cj.mobile.listener.CJSplashListener;
import cj.mobile.report.AdCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * An app's listener for every ad type, and a platform entry's AdCallback: it writes down each event it hears.
 */
public class Events extends ArrayList<String> implements CJSplashListener, CJInterstitialListener, CJRewardListener,
        CJBannerListener, CJNativeExpressListener, CJFullListener, CJRenderNativeListener, AdCallback {
    /** The views that the native express events carried. */
    public final List<View> views = new ArrayList<>();

    @Override
    public void onLoad() {
        add("load");
    }

    @Override
    public void onError(String code, String msg) {
        add("error " + code);
    }

    @Override
    public void onSuccess(String plat, String id, int ecpm) {
        // The slot id is left out, so two entries from one platform at the same price write the
        // same line.
        add("success " + plat + " " + ecpm);
    }

    @Override
    public void onShow() {
        add("show");
    }

    @Override
    public void onClick() {
        add("click");
    }

    @Override
    public void onClose() {
        add("close");
    }

    @Override
    public void onVideoStart() {
        add("start");
    }

    @Override
    public void onVideoEnd() {
        add("end");
    }

    @Override
    public void onReward(String token) {
        add("reward " + token);
    }

    @Override
    public void onShow(View view) {
        views.add(view);
        onShow();
    }

    @Override
    public void onClick(View view) {
        views.add(view);
        onClick();
    }

    @Override
    public void onClose(View view) {
        views.add(view);
        onClose();
    }
}
