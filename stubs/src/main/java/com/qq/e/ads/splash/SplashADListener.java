// Stand-in for the GDT ad SDK: the splash's events.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    void onADTick(long time);

    void onADExposure();

    void onADLoaded(long expireTimestamp);
}
