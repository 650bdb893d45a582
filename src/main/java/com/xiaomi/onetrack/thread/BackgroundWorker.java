/*
 * Runs posted Runnables one at a time, in posting order, on a single lazily started HandlerThread
 * shared by every caller.
 */
package com.xiaomi.onetrack.thread;

import android.os.Handler;
import android.os.HandlerThread;

import app.crypto.strings.StringDecoder;

public class BackgroundWorker {
    private static final String logTag = StringDecoder.decryptString(new byte[]{}, 95);
    private static Handler handler = null;
    private static String threadName = StringDecoder.decryptString(new byte[]{}, 250);

    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundWorker.class) {
                // Checked again inside the lock so that two first callers cannot each start a
                // thread.
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    // The Handler is bound to the started thread's looper, so each posted runnable
                    // runs on that thread.
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
