package com.xiaomi.gamecenter.sdk.anti;

/** Anti-addiction switches: antiEnabled = the game runs the anti-addiction rules itself. */
public class MiAntiConstants {
    public static boolean antiEnabled = true;
}
