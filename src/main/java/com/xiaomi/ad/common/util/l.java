package com.xiaomi.ad.common.util;

import com.xiaomi.onetrack.util.PropertyReader;

/** Reads a system property; empty when unset. */
public class l {
    public static String a(String key) {
        return PropertyReader.get(key, "");
    }
}
