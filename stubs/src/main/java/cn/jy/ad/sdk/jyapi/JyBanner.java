// Stand-in for the JY ad SDK: a banner ad.
package cn.jy.ad.sdk.jyapi;

import android.content.Context;
import android.view.ViewGroup;

public class JyBanner extends JyAd {
    public interface AdInteractionListener extends Events {
    }

    JyBanner(Context context, int ecpm) {
        super(context, ecpm);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        events = listener;
    }

    public void show(ViewGroup container) {
        container.addView(view());
        shown();
    }
}
