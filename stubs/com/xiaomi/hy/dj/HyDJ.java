package com.xiaomi.hy.dj;

import android.app.Activity;

/**
 * Plain stand-in for the vendor pay SDK's pay entry (a billing service, not rebuilt): every order is
 * answered unpaid through the callback (onError 1, "unpaid"); only a test may set paid, and then it
 * answers onSuccess with the order's info.
 */
public class HyDJ {
    public static boolean paid;

    public static void pay(Activity activity, String orderInfoJson, PayResultCallback callback) {
        if (paid) {
            callback.onSuccess(orderInfoJson);
        } else {
            callback.onError(1, "unpaid");
        }
    }
}
