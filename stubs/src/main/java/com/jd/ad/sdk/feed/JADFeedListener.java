// Stand-in for the JD ad SDK: the events of a feed ad.
package com.jd.ad.sdk.feed;

import android.view.View;

public interface JADFeedListener {
    void onClick();

    void onClose();

    void onExposure();

    void onLoadFailure(int code, String msg);

    void onLoadSuccess();

    void onRenderFailure(int code, String msg);

    void onRenderSuccess(View view);
}
