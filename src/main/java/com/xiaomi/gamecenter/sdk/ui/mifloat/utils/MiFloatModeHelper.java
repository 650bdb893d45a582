package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

/** How the float window shows, as the server's init answer sets it. */
public class MiFloatModeHelper {
    private static final MiFloatModeHelper INSTANCE = new MiFloatModeHelper();
    private volatile String mode = "";

    public static MiFloatModeHelper getInstance() {
        return INSTANCE;
    }

    public void setMode(String value) {
        mode = value == null ? "" : value;
    }

    public String getMode() {
        return mode;
    }
}
