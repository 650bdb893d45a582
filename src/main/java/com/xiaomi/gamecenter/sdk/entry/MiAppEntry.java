package com.xiaomi.gamecenter.sdk.entry;

import java.io.Serializable;

/** The game as a request or an SDK page names it: its id and key at the game centre. */
public class MiAppEntry implements Serializable {
    private final String appId;
    private final String appKey;

    public MiAppEntry(MiAppInfo appInfo) {
        this.appId = appInfo.getAppId();
        this.appKey = appInfo.getAppKey();
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
