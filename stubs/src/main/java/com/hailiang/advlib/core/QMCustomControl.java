// Stand-in for the Hailiang ad SDK: the app's privacy answers.
package com.hailiang.advlib.core;

import android.content.pm.PackageInfo;

import java.util.List;

public interface QMCustomControl {
    boolean isCanUsePhoneState();

    boolean isCanUseAppList();

    List<PackageInfo> getAppList();

    String getDevImei();

    String getOaid();
}
