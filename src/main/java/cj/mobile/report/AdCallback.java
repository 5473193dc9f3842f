package cj.mobile.report;

/**
 * One platform entry's answer to its load round: a price (already discounted), or an error.
 */
public interface AdCallback {
    void onSuccess(String plat, String id, int ecpm);

    void onError(String plat, String id);

    /**
     * Forwards to onSuccess unless an implementation overrides it.
     */
    default void onLoaded(String plat, String id, int ecpm) {
        onSuccess(plat, id, ecpm);
    }
}
