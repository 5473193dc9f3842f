// Stand-in for the GDT ad SDK: a bound self-rendered native ad's events.
package com.qq.e.ads.nativ;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();
}
