// Stand-in for the Youtui ad SDK: the ad manager.
package com.seldenix.ssp.ad.api;

import android.app.Activity;

public interface ISAAllianceAdManager {
    SAAllianceAd createSAAllianceAd(Activity activity);
}
