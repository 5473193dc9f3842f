package cj.mobile.listener;

/**
 * The app's listener for a splash ad.
 */
public interface CJSplashListener {
    void onLoad();

    /**
     * The code is text, while the platform callbacks give ints.
     */
    void onError(String code, String msg);

    void onShow();

    void onClick();

    void onClose();
}
