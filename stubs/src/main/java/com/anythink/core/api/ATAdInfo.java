// Stand-in for the Anythink (TopOn) ad SDK: the price of a loaded ad, per mille, in CNY: StandIn.price (fen) / 100.
package com.anythink.core.api;

import standin.StandIn;

public class ATAdInfo {
    private final double ecpm;

    public ATAdInfo(String slotId) {
        Integer price = StandIn.price.get(slotId);
        ecpm = price == null ? 0 : price / 100.0;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getCurrency() {
        return "CNY";
    }
}
