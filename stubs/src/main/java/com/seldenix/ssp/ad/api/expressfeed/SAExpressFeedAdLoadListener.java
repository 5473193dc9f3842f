// Stand-in for the Youtui ad SDK: the feed load callbacks.
package com.seldenix.ssp.ad.api.expressfeed;

import java.util.List;

public interface SAExpressFeedAdLoadListener {
    void onResourceLoad();

    void onError(int code, String msg);

    void onExpressFeedAdLoad(List<SAExpressFeedAd> ads);
}
