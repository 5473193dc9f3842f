// Stand-in for the JD ad SDK: the bid of a loaded ad.
package com.jd.ad.sdk.dl.model;

public interface IJADExtra {
    int getPrice();
}
