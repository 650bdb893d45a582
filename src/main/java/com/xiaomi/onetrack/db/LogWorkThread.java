/*
 * Lazily starts a single HandlerThread and runs posted Runnables on its Looper, one at a time in
 * the order they were posted. Each post logs the caller's thread id and creates the thread on
 * first use.
 */
package com.xiaomi.onetrack.db;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class LogWorkThread {
    private static String threadName = StringDecoder.decryptString(new byte[]{}, 8);
    private static Handler handler;
    private final static String tag= StringDecoder.decryptString(new byte[]{}, 6);
    public static void ensureThread(){
        if(handler==null){
            synchronized (LogWorkThread.class){
                // Re-checked under the class lock so two callers passing the outer check do not
                // both start a thread.
                if(handler==null){
                    // Logged only by the call that creates the thread.
                    Log.d(StringDecoder.decryptString(new byte[]{}, 64),StringDecryptor.decryptString(new byte[]{}, 214)+ Thread.currentThread().getId());
                    HandlerThread handlerThread=new HandlerThread(threadName);
                    handlerThread.start();
                    handler=new Handler(handlerThread.getLooper());
                }
            }
        }
    }
    public static void post(Runnable runnable){
        Log.d(StringDecoder.decryptString(new byte[]{}, 30),StringDecryptor.decryptString(new byte[]{}, 113)+Thread.currentThread().getId());
        ensureThread();
        handler.post(runnable);
    }
}
