package app.sdk.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Holds the running Application and the activity on top, as the Application reports them. */
public class SdkManager implements Application.ActivityLifecycleCallbacks {
    private static final SdkManager instance = new SdkManager();

    private Application application;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private long resumedAt = System.currentTimeMillis();

    public static SdkManager getInstance() {
        return instance;
    }

    public void init(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    /** Whether the Application has started this manager. */
    public boolean isInitStarted() {
        return application != null;
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    /** When an activity of the app last came on top. */
    public long getResumedAt() {
        return resumedAt;
    }

    /** Receives the SDK's init result. */
    public interface IntCallback {
        void onResult(int result);
    }

    /** Hands the init result on at once: 0 once the Application has started this manager, else -1. */
    public void setCallback(IntCallback callback) {
        callback.onResult(application != null ? 0 : -1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
        resumedAt = System.currentTimeMillis();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
    }
}
