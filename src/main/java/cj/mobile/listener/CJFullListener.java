package cj.mobile.listener;

/**
 * The app's listener for a full-screen video.
 */
public interface CJFullListener {
    void onLoad();

    void onError(String code, String msg);

    void onShow();

    void onClick();

    void onClose();

    /**
     * Called when playback ends, apart from onClose.
     */
    void onVideoEnd();
}
