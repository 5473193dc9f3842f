// Stand-in for the Youtui ad SDK: the feed ad's events.
package com.seldenix.ssp.ad.api.expressfeed;

import android.view.View;

public interface SAExpressFeedAdInteractionListener {
    void onRenderSuccess(View view);

    void onRenderFail(int code, String msg);

    void onAdShow();

    void onAdClose();

    void onAdClick();
}
