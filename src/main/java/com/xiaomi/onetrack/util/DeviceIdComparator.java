package com.xiaomi.onetrack.util;

import java.util.Comparator;

/** Orders device ids so that a device's id list reads the same whatever slot gave each id. */
public class DeviceIdComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return a.compareTo(b);
    }
}
