// Stand-in for the JY ad SDK: a native express ad, shown when its view is attached to a window.
package cn.jy.ad.sdk.jyapi;

import android.content.Context;
import android.view.View;

public class JyNativeExpress extends JyAd {
    public interface AdInteractionListener extends Events {
    }

    public interface RenderListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, int code, String msg);
    }

    private RenderListener renderListener;
    private View adView;

    JyNativeExpress(Context context, int ecpm) {
        super(context, ecpm);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        events = listener;
    }

    public void setRenderListener(RenderListener listener) {
        renderListener = listener;
    }

    public void render() {
        adView = view();
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                shown();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        renderListener.onRenderSuccess(adView, 0, 0);
    }

    public View getAdView() {
        return adView;
    }
}
