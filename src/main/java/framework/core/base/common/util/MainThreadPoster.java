/*
 * Posts runnables through one shared Handler on the main looper, so each runs later on the main
 * thread, in the order posted.
 */
package framework.core.base.common.util;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class MainThreadPoster {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
