package com.xiaomi.gamecenter.sdk.notice;

/** Told how a notice request ended. */
public abstract class RequestListener {
    public abstract void onComplete();

    public abstract void onFailure(String message);
}
