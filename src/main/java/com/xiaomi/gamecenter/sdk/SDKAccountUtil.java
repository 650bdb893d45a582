package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

/** Login state shared by the login flows: the login page's parameter, retries, and the last login and payment. */
public class SDKAccountUtil {
    public static String loginParam;
    public static long lastLoginTime;
    public static long lastPayTime;

    /** The service was installed meanwhile: link it and log in over it again. */
    public static void retryLogin(final Activity activity, final OnLoginProcessListener listener, final LoginType loginType, final String extra) {
        SDKConnection.getInstance().connect(activity, MiCommplatform.appInfo, ServiceConnectCallback.getInstance());
        AppExecutors.getInstance().workExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SDKConnection.getInstance().awaitConnected(3000);
                new LoginRunnable(activity, listener, LoginType.Retry, extra).run();
            }
        });
    }

    public static void onPaySuccess(Activity activity) {
        lastPayTime = System.currentTimeMillis();
        SDKPaymentUtil.reset();
        Logger.d(MiCommplatform.TAG, "paid on " + activity.getLocalClassName());
    }

    public static void afterLogin() {
        lastLoginTime = System.currentTimeMillis();
        loginParam = null;
    }
}
