package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Messages for the player: the activity a marquee shows on, and the marquee running. */
public class MiMsgManager {
    private static final MiMsgManager INSTANCE = new MiMsgManager();
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private volatile String marquee;

    public static MiMsgManager getInstance() {
        return INSTANCE;
    }

    public void onActivityResumed(Activity value) {
        activity = new WeakReference<>(value);
    }

    public void showMarquee(String message) {
        marquee = message;
    }

    public void stopMarquee() {
        marquee = null;
    }

    public String getMarquee() {
        return marquee;
    }
}
