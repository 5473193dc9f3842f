// Stand-in for the Domob ad SDK: load and render results of a reward template.
package com.domob.sdk.platform.interfaces.ad;

public interface DMRewardAdListener extends DMSplashAdListener {
}
