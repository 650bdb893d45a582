package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

/** The device line sent with requests: maker, model and Android release. */
public class DeviceUtil {
    public static String getInfo() {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }
}
