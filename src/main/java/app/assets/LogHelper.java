/*
 * Each method passes one fixed android.util.Log priority: DEBUG, INFO, WARN, or ERROR with a
 * throwable. The first three pass a null throwable.
 */
package app.assets;

import android.util.Log;

import sdk.core.internal.log.logger.LogManager;

/** The app's log calls, handed to {@link LogManager}. */
public class LogHelper {

    public static void logDebug(String tag, String msg) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void logInfo(String tag, String msg) {
        LogManager.getInstance().log(Log.INFO, tag, msg, null);
    }

    public static void logWarn(String tag, String msg) {
        LogManager.getInstance().log(Log.WARN, tag, msg, null);
    }

    public static void logWithThrowable(String tag, String msg, Throwable tr) {
        LogManager.getInstance().log(Log.ERROR, tag, msg, tr);
    }
}
