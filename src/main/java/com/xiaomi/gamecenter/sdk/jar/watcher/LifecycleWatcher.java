package com.xiaomi.gamecenter.sdk.jar.watcher;

import android.app.Activity;

/** Hears the game's activities come and go, and the app go to the background. */
public interface LifecycleWatcher {
    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onAppBackground();

    void onWatchStart(String name);

    void onWatchStop(String name);
}
