package cj.mobile.listener;

/**
 * The app's listener for a banner ad.
 */
public interface CJBannerListener {
    void onLoad();

    /**
     * The code is text, while the platform callbacks give ints.
     */
    void onError(String code, String msg);

    void onShow();

    void onClick();

    void onClose();
}
