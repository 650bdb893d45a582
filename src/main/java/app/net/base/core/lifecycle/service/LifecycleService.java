package app.net.base.core.lifecycle.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * A service that follows the app's lifecycle: the Application starts it and hands it its activities' lifecycle
 * as {@link Application.ActivityLifecycleCallbacks}.
 */
public interface LifecycleService extends Application.ActivityLifecycleCallbacks {
    void preload();

    void onAppAttachBaseContext(Application app, Context base);

    void onAppCreate(Application app);

    void initSdk(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);

    /** Runs the app's start in its order and follows its activities from then on. */
    default void start(Application app) {
        preload();
        onAppAttachBaseContext(app, app.getBaseContext());
        onAppCreate(app);
        initSdk(app);
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    default void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        onActivityCreate(activity);
    }

    @Override
    default void onActivityResumed(Activity activity) {
        onActivityResume(activity);
    }

    @Override
    default void onActivityPaused(Activity activity) {
        onActivityPause(activity);
    }

    @Override
    default void onActivityDestroyed(Activity activity) {
        onActivityDestroy(activity);
    }

    @Override
    default void onActivityStarted(Activity activity) {
    }

    @Override
    default void onActivityStopped(Activity activity) {
    }

    @Override
    default void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
