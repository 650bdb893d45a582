package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;
import android.net.Uri;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The hybrid (web) pages of the game centre: their address, whether the server allows them, their thread. */
public class HyUtils {
    /** The page address that the game's own parameters follow, as the server's init answer gives it. */
    public static String pageUrl = "";
    /** The web user agent, once read. */
    public static volatile String userAgent;
    private static volatile boolean enabled;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /** The game's parameters for the page: its package. */
    public static String pageParams(Context context) {
        return Uri.encode(context.getPackageName());
    }

    public static boolean isHyEnabled(Context context) {
        return enabled && context != null;
    }

    public static void setHyEnabled(boolean value) {
        enabled = value;
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
