package cj.mobile.listener;

/**
 * The app's listener for an interstitial ad.
 */
public interface CJInterstitialListener {
    void onLoad();

    void onError(String code, String msg);

    /**
     * Called after the show is reported to ReportClient.
     */
    void onShow();

    void onClick();

    void onClose();
}
