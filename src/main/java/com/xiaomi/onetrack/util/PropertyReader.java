package com.xiaomi.onetrack.util;

import java.lang.reflect.Method;

/** Reads a system property through android.os.SystemProperties, which apps reach only by reflection. */
public class PropertyReader {
    public static String get(String key, String defaultValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            Logger.warn("PropertyReader", "get " + key + ": " + e);
            return defaultValue;
        }
    }
}
