package com.xiaomi.gamecenter.sdk;

/** Notes when the game's screen was last paused (play time stops counting there). */
public class PauseNotifier {
    private static final PauseNotifier INSTANCE = new PauseNotifier();
    private volatile long lastPauseTime;

    public static PauseNotifier getInstance() {
        return INSTANCE;
    }

    public void onPause() {
        lastPauseTime = System.currentTimeMillis();
    }

    public long getLastPauseTime() {
        return lastPauseTime;
    }
}
