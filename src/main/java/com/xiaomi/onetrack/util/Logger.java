/*
 * Wraps android.util.Log for the tracker and passes every tag through tag unchanged. Info, warning
 * and error lines are always written, but debug lines only while the volatile debugEnabled flag is
 * set; any thread may flip that flag and all threads then see the change.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/** Log output of the tracking code, through android.util.Log; debug lines only while debugEnabled. */
public class Logger {
    public static volatile boolean debugEnabled = false;

    public static String tag(String name) {
        return name;
    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    /**
     * The two-argument forms pass a null Throwable here, and Log then prints the message without a
     * stack trace.
     */
    public static void debug(String tag, String msg, Throwable t) {
        if (debugEnabled) {
            Log.d(tag(tag), msg, t);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag(tag), msg, t);
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag(tag), msg, t);
    }
}
