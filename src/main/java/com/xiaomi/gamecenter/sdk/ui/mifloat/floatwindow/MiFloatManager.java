package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The float window's state: the activity it sits on, whether it shows, the login it reflects, its red dot. */
public class MiFloatManager {
    private static final MiFloatManager INSTANCE = new MiFloatManager();
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private volatile boolean loggedIn;
    private volatile boolean shown;
    private volatile boolean redPoint;

    public static MiFloatManager getInstance() {
        return INSTANCE;
    }

    public void onActivityResumed(Activity value) {
        activity = new WeakReference<>(value);
        if (loggedIn) {
            show();
        }
    }

    public void onActivityPaused() {
        shown = false;
    }

    public void onAppBackground() {
        hide();
    }

    public void onLoginSuccess() {
        loggedIn = true;
        show();
    }

    public void onLoginFailed() {
        loggedIn = false;
        hide();
    }

    public void show() {
        shown = loggedIn && activity.get() != null;
    }

    public void hide() {
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }

    public void showRedPoint() {
        redPoint = true;
    }

    public void hideRedPoint() {
        redPoint = false;
    }

    public boolean hasRedPoint() {
        return redPoint;
    }
}
