package app.sdk.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** When the page on top was shown: the time its activity last resumed (before any, when this was first asked). */
public class BrandInsetsHelperFourth implements Application.ActivityLifecycleCallbacks {
    private static long shownAt = System.currentTimeMillis();

    static {
        Application app = SdkManager.getInstance().getApplication();
        if (app != null) {
            app.registerActivityLifecycleCallbacks(new BrandInsetsHelperFourth());
        }
    }

    public static long shown() {
        return shownAt;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        shownAt = System.currentTimeMillis();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
    }
}
