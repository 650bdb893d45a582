/*
 * Sets up the usage stats once init runs. It starts the app usage timer and puts a UsageTimer at
 * key 0 of StatsManager's timers. It also registers for every activity's lifecycle callbacks. It
 * counts the activities that have started and not stopped, and forwards resume, pause and the last
 * stop to StatsManager, so onAppStop fires only when no activity is left started. sendEvent passes
 * events straight to EventStore.
 */
package app.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;

import app.assets.AppUsageTimer;
import app.net.http.EventStore;
import app.net.http.StatsManager;
import app.net.http.UsageTimer;
import app.sdk.bootstrap.SdkManager;

/** Starts the usage stats: times play with a usage timer, driven by the app's activities. */
public class Launcher implements Application.ActivityLifecycleCallbacks {
    private static final Launcher instance = new Launcher();
    private int started;

    public static Launcher getInstance() {
        return instance;
    }

    public void init() {
        AppUsageTimer.sharedInstance().init();
        StatsManager.getInstance().timers.put(0, new UsageTimer());
        // Only activities started after this call are counted, so init must run before the first
        // activity starts.
        SdkManager.getInstance().getApplication().registerActivityLifecycleCallbacks(this);
    }

    public void sendEvent(String eventName, HashMap<String, String> data) {
        EventStore.getInstance().sendEvent(eventName, data);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        StatsManager.getInstance().saveActivityCount(started);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume reports the app as resumed, including a switch from one activity to another.
        StatsManager.getInstance().onAppResume();
        StatsManager.getInstance().onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        StatsManager.getInstance().onAppPause();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
        StatsManager.getInstance().saveActivityCount(started);
        // Zero is reached only when the last started activity stops. When moving between
        // activities the new one starts before the old one stops, so the count stays above zero.
        if (started == 0) {
            StatsManager.getInstance().onAppStop();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
