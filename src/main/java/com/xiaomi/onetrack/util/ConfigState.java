package com.xiaomi.onetrack.util;

/** Which state the per-event cloud config was in when an event was built. */
public enum ConfigState {
    DEFAULT(0), CLOUD(1);

    private final int value;

    ConfigState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
