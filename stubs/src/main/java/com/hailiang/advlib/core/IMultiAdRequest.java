// Stand-in for the Hailiang ad SDK: a request that answers once on the main thread.
package com.hailiang.advlib.core;

import android.os.Handler;
import android.os.Looper;

import standin.StandIn;

public class IMultiAdRequest {
    public void invokeADV(AdRequestParam param) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StandIn.noFill.contains(param.slotId)) {
                param.listener.onAdFailed("20001-no fill");
            } else {
                param.listener.onADLoaded(new IMultiAdObject(param.slotId));
            }
        });
    }
}
