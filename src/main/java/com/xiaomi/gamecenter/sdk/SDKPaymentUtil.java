package com.xiaomi.gamecenter.sdk;

import android.os.Handler;
import android.os.Looper;

/** Keeps one payment running at a time and tells its listener the end on the main thread. */
public class SDKPaymentUtil {
    private static boolean paying;

    /** Takes the payment slot; false while another payment runs. */
    public static synchronized boolean start() {
        if (paying) {
            return false;
        }
        paying = true;
        return true;
    }

    public static synchronized void reset() {
        paying = false;
    }

    public static void finish(final int code, final OnPayProcessListener listener) {
        reset();
        MiCommplatform.getInstance().setTouch(false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }
}
