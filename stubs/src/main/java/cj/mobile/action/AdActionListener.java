// Stand-in for the maker's own ad channel (sup): the events of one sup ad.
package cj.mobile.action;

public interface AdActionListener {
    void onLoad();

    void onError(int code, String msg);

    void onShow();

    void onAdClick(int type, String placementId);

    void onVideoEnd();

    void onClose();

    void notifyReward();
}
