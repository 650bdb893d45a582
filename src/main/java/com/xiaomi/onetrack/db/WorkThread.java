/*
 * Provides a lazily created single background HandlerThread for posted Runnables. It follows the
 * same pattern as LogWorkThread, but it does no logging and its ensureThread is private, so post
 * is the only entry point.
 */
package com.xiaomi.onetrack.db;

import android.os.Handler;
import android.os.HandlerThread;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class WorkThread {
    private static String threadName = StringDecoder.decryptString(new byte[]{}, 96);
    private static Handler handler;
    private final static String tag = StringDecryptor.decryptString(new byte[]{}, 140);

    private static void ensureThread() {
        if (handler == null) {
            synchronized (WorkThread.class) {
                // The second check inside the lock stops racing callers from each creating a
                // thread.
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureThread();
        // Tasks run serially in post order on that one thread.
        handler.post(runnable);
    }
}
