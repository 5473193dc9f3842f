// Stand-in for the Domob ad SDK: why a bid lost.
package com.domob.sdk.common.code;

public enum DMAdBiddingCode {
    NO_VALID_AD, FLOOR_PRICE_OVERSHOOT, EXCEPTION_RESPONSE
}
