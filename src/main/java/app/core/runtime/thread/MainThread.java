/*
 * Keeps one Handler bound to the main looper, made at class load, so any thread can post
 * main-thread work.
 */
package app.core.runtime.thread;

import android.os.Handler;
import android.os.Looper;

/** The main thread's handler. */
public final class MainThread {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
