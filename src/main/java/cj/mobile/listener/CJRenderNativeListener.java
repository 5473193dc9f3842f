package cj.mobile.listener;

/**
 * The app's listener for a self-rendered native ad.
 */
public interface CJRenderNativeListener {
    void onLoad();

    void onError(String code, String msg);

    void onShow();

    /**
     * Unlike the other ad listeners, this has no close callback.
     */
    void onClick();
}
