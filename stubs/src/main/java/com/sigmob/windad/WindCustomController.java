// Stand-in for the Sigmob ad SDK: the app's privacy answers.
package com.sigmob.windad;

public abstract class WindCustomController {
    public abstract String getDevImei();

    public abstract String getDevOaid();

    public abstract boolean isCanUseAppList();

    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseAndroidId();
}
