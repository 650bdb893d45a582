package com.xiaomi.gamecenter.sdk;

/** Values that every statistic carries: the logged-in player's fuid (0 when none). */
public class GeneralStatInfo {
    private static long fuid;

    public static void setFuid(long value) {
        fuid = value;
    }

    public static long getFuid() {
        return fuid;
    }
}
