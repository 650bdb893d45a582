package com.xiaomi.gamecenter.sdk.anti;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;

import java.lang.ref.WeakReference;

/** Anti-addiction front: the activity in front for its dialogs, the player, and the start of the rules. */
public class MiAntiSDK {
    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private static volatile UserInfo userInfo;
    private static volatile String startedPackage;

    public static Context getContext() {
        Activity current = activity.get();
        return current != null ? current : MiCommplatform.getApplicationContext();
    }

    public static void setActivity(Activity value) {
        activity = new WeakReference<>(value);
    }

    /** The activity in front, or null. */
    public static Activity f() {
        return activity.get();
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    /** Starts the rules for the package: play time counts from now for an unverified player. */
    public static void start(String packageName) {
        startedPackage = packageName;
        if (userInfo != null && !userInfo.isVerified() && MiAntiConstants.c) {
            AntiManager.getInstance().onLogin();
        }
        Logger.i(MiCommplatform.TAG, "anti-addiction started for " + packageName);
    }

    public static String getStartedPackage() {
        return startedPackage;
    }
}
