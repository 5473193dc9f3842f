// Stand-in for the Anythink (TopOn) ad SDK: a load failure.
package com.anythink.core.api;

public class AdError {
    public String getCode() {
        return "204";
    }

    public String getDesc() {
        return "no fill";
    }
}
