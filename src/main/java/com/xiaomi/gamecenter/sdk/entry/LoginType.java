package com.xiaomi.gamecenter.sdk.entry;

/** How a login was asked for: by the game, or again after the service came back. */
public enum LoginType {
    AutoFirst, Retry
}
