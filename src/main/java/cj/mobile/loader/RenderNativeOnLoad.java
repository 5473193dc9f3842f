/*
 * Calls the render view's listener.onLoad() when run. A null listener at that moment throws
 * NullPointerException.
 */
package cj.mobile.loader;

import cj.mobile.CJRenderNative;

public class RenderNativeOnLoad implements Runnable {
    public final CJRenderNative renderView;

    public RenderNativeOnLoad(CJRenderNative renderView) {
        this.renderView = renderView;
    }

    @Override
    public void run() {
        renderView.listener.onLoad();
    }
}
