package com.xiaomi.gamecenter.sdk.anti.core.reporter;

/** Play-time heartbeat: reportEnabled = whether heartbeats are still reported from the game. */
public class HeartBeatTimeReporter {
    public static boolean reportEnabled = true;
}
