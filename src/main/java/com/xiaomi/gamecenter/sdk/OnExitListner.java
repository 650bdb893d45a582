package com.xiaomi.gamecenter.sdk;

/** Told how the exit dialog ended (10001 = exit confirmed). */
public interface OnExitListner {
    void onExit(int code);
}
