// Stand-in for the GDT ad SDK: loads self-rendered native ads, answering once.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.Collections;

import standin.StandIn;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The count is ignored: a fill is always a single ad, where the GDT SDK may return up to count
     * ads.
     */
    public void loadData(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StandIn.noFill.contains(posId)) {
                listener.onNoAD(new AdError(5004, "no fill"));
            } else {
                listener.onADLoaded(Collections.singletonList(new NativeUnifiedADData(posId)));
            }
        });
    }
}
