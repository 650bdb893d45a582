package com.xiaomi.gamecenter.sdk.entry;

/** The game as a request names it: its app info and the account logged in. */
public class MiAppEntry {
    private final MiAppInfo appInfo;

    public MiAppEntry(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public String getAppId() {
        return appInfo.getAppId();
    }

    public String getAppKey() {
        return appInfo.getAppKey();
    }

    public MiAccountInfo getAccount() {
        return appInfo.getAccount();
    }
}
