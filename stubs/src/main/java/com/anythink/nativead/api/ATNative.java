// Stand-in for the Anythink (TopOn) ad SDK: a native ad request, answered once on the main looper.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import standin.StandIn;

public class ATNative {
    private final String slotId;
    private final ATNativeNetworkListener listener;
    private NativeAd nativeAd;

    public ATNative(Context context, String slotId, ATNativeNetworkListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.noFill.contains(slotId)) {
                    listener.onNativeAdLoadFail(new AdError());
                } else {
                    nativeAd = new NativeAd(slotId);
                    listener.onNativeAdLoaded();
                }
            }
        });
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(new ATAdInfo(slotId));
    }
}
