/*
 * Forwards ad-state events to the owning QmAdLoader's native express listener: event code 2 calls
 * onClose with the container given at construction, and any other code is ignored.
 */
package cj.mobile.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import com.hailiang.advlib.core.IMultiAdObject;

public class HailiangAdStateListener implements IMultiAdObject.ADStateListener {
    public final QmAdLoader owner;
    public final ViewGroup adContainer;

    @Override
    public void onAdEvent(int evt, Bundle msg) {
        if (evt == 2) {
            owner.nativeExpressListener.onClose(adContainer);
        }
    }

    public HailiangAdStateListener(QmAdLoader owner, ViewGroup adContainer) {
        this.owner = owner;
        this.adContainer = adContainer;
    }
}
