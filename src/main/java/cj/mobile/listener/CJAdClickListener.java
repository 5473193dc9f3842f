package cj.mobile.listener;

/**
 * The app's listener for clicks on the sup channel's ads (AppUtil.appAdListener).
 */
public interface CJAdClickListener {
    /**
     * SlotConfig passes the slot's positionId as adId.
     */
    void onClick(String adId, String placementId);
}
