package cj.mobile.report;

import java.io.IOException;

/**
 * The result of one of ReportClient's requests, called on OkHttp's thread.
 */
public interface ReportCallback {
    void onSuccess(String body);

    /**
     * Gets the IOException of a request that failed. Views must not be touched here without
     * posting to the main thread.
     */
    void onFailure(IOException e);
}
