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
    private static volatile AppAntiStateChangeListener.Verifier verifier;
    private static volatile String verifyAskedUid;

    public static Context getContext() {
        Activity current = activity.get();
        return current != null ? current : MiCommplatform.getApplicationContext();
    }

    public static void setActivity(Activity value) {
        activity = new WeakReference<>(value);
    }

    /** The activity in front, or null. */
    public static Activity getActivity() {
        return activity.get();
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setVerifier(AppAntiStateChangeListener.Verifier value) {
        verifier = value;
    }

    /**
     * Starts the rules for the package: for an unverified player play time counts from now, and the
     * player is asked once for the real-name check (the verifier waits for it, so it runs on its own thread).
     */
    public static void start(String packageName) {
        startedPackage = packageName;
        final UserInfo user = userInfo;
        if (user != null && !user.isVerified() && MiAntiConstants.antiEnabled) {
            AntiManager.getInstance().onLogin();
            final AppAntiStateChangeListener.Verifier check = verifier;
            if (check != null && !user.uid.equals(verifyAskedUid)) {
                verifyAskedUid = user.uid;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i(MiCommplatform.TAG, "real-name check of " + user.uid + ": " + check.verify());
                    }
                }).start();
            }
        }
        Logger.i(MiCommplatform.TAG, "anti-addiction started for " + packageName);
    }

    public static String getStartedPackage() {
        return startedPackage;
    }
}
