// Stand-in for the CSJ (Pangle) ad SDK: the app's privacy answers.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean alist() {
        return true;
    }
}
