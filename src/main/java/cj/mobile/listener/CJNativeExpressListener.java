package cj.mobile.listener;

import android.view.View;

/**
 * The app's listener for a native express ad; each event carries the ad's view.
 */
public interface CJNativeExpressListener {
    void onLoad();

    void onError(String code, String msg);

    void onShow(View view);

    void onClick(View view);

    /**
     * For a TT ad, view is the ad's express view.
     */
    void onClose(View view);
}
