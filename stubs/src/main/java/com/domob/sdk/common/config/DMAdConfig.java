// Stand-in for the Domob ad SDK: a slot's request settings.
package com.domob.sdk.common.config;

public class DMAdConfig {
    public String codeId;

    public DMAdConfig setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }
}
