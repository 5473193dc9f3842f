// Stand-in for the JY ad SDK: a reward video ad.
package cn.jy.ad.sdk.jyapi;

import android.app.Activity;
import android.content.Context;

public class JyRewardVideo extends JyAd {
    public interface AdInteractionListener extends Events {
        void onVideoComplete();

        void onReward(String s);
    }

    JyRewardVideo(Context context, int ecpm) {
        super(context, ecpm);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        events = listener;
    }

    public void show(Activity activity) {
        shown();
    }

    public void complete() {
        ((AdInteractionListener) events).onVideoComplete();
        ((AdInteractionListener) events).onReward("reward");
    }
}
