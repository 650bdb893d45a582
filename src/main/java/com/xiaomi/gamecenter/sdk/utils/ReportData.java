package com.xiaomi.gamecenter.sdk.utils;

/** Marks when the player acted on a notice: the time the next report event starts from. */
public class ReportData {
    private static volatile long eventStart;

    public static void startEvent() {
        eventStart = System.currentTimeMillis();
    }

    public static long getEventStart() {
        return eventStart;
    }
}
