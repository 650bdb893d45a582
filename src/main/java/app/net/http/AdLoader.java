package app.net.http;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ad.adapter.AdAdapter;

import app.ads.overlay.AdSource;

/**
 * The ad layer's side of the app's lifecycle: once the ad SDK's init step has run, starts the app's ad source with
 * the first activity created or resumed, and keeps it in step with that activity's pauses and end.
 */
public class AdLoader {
    private static final AdLoader instance = new AdLoader();

    public final AdSource source = new AdAdapter();
    public Application application;
    public boolean initialized;
    /** The activity that the ad source was started with, while it lives. */
    public Activity activity;

    public static AdLoader getInstance() {
        return instance;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        application = app;
    }

    public void applicationOnCreate(Application app) {
        application = app;
    }

    public void init() {
        initialized = true;
    }

    public void activityOnCreate(Activity created) {
        start(created);
    }

    public void activityOnResume(Activity resumed) {
        start(resumed);
    }

    private void start(Activity shown) {
        if (initialized && activity == null && source.init(shown)) {
            activity = shown;
        }
    }

    public void activityOnPause(Activity paused) {
        if (paused == activity) {
            source.onPause();
        }
    }

    public void activityOnDestroy(Activity destroyed) {
        if (destroyed == activity) {
            source.onDestroy();
            activity = null;
        }
    }
}
