package com.xiaomi.hy.dj;

/** Stand-in for the vendor pay SDK's result callback interface, as the app implements it. */
public interface PayResultCallback {
    void onSuccess(String result);

    void onError(int code, String message);
}
