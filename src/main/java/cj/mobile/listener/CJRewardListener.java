package cj.mobile.listener;

/**
 * The app's listener for a reward video; onReward gets the reward's token.
 */
public interface CJRewardListener {
    void onLoad();

    void onError(String code, String msg);

    void onShow();

    void onVideoStart();

    void onVideoEnd();

    void onClick();

    void onClose();

    /**
     * JjRewardListener passes RewardEncoder's encoding of requestId plus the app suffix.
     */
    void onReward(String token);
}
