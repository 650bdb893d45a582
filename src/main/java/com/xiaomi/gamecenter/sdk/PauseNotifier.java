package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;

/** Notes when the game's screen was last paused (play time stops counting there) and tells the messages. */
public class PauseNotifier {
    private static final PauseNotifier INSTANCE = new PauseNotifier();
    private volatile long lastPauseTime;

    public static PauseNotifier getInstance() {
        return INSTANCE;
    }

    public void onPause() {
        lastPauseTime = System.currentTimeMillis();
        MiMsgManager.getInstance().onActivityPaused();
    }

    public long getLastPauseTime() {
        return lastPauseTime;
    }
}
