package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

/** Which phone ROM family the app runs on, from the device maker. */
public class OSUtils {
    public enum ROM {
        MIUI, Other
    }

    public static ROM getRom() {
        String maker = Build.MANUFACTURER;
        return maker != null && (maker.equalsIgnoreCase("Xiaomi") || maker.equalsIgnoreCase("Redmi")) ? ROM.MIUI : ROM.Other;
    }
}
