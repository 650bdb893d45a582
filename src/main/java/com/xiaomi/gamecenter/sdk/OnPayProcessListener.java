package com.xiaomi.gamecenter.sdk;

/** Told once a payment ends, with its code (0 = paid). */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
