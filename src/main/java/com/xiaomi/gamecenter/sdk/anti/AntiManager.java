package com.xiaomi.gamecenter.sdk.anti;

/** Counts the logged-in player's play time from the last login. */
public class AntiManager {
    private static final AntiManager INSTANCE = new AntiManager();
    private volatile long loginTime;

    public static AntiManager getInstance() {
        return INSTANCE;
    }

    public void onLogin() {
        loginTime = System.currentTimeMillis();
    }

    public long getPlayMillis() {
        return loginTime == 0 ? 0 : System.currentTimeMillis() - loginTime;
    }
}
