// Stand-in for the JY ad SDK: an interstitial ad.
package cn.jy.ad.sdk.jyapi;

import android.app.Activity;
import android.content.Context;

public class JyInterstitial extends JyAd {
    public interface AdInteractionListener extends Events {
    }

    JyInterstitial(Context context, int ecpm) {
        super(context, ecpm);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        events = listener;
    }

    public void show(Activity activity) {
        shown();
    }
}
