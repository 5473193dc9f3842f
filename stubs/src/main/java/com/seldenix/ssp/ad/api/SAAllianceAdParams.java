// Stand-in for the Youtui ad SDK: the request of one slot.
package com.seldenix.ssp.ad.api;

public class SAAllianceAdParams {
    String posId;

    public void setPosId(String posId) {
        this.posId = posId;
    }
}
