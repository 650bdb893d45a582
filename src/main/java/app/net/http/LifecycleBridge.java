/*
 * LifecycleService implementation whose every method calls the AdLoader singleton, passing
 * application and activity lifecycle callbacks through with the same arguments. initSdk ignores
 * its Context and calls AdLoader's no-argument init.
 */
package app.net.http;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.net.base.core.lifecycle.service.LifecycleService;

@ServiceImpl
public class LifecycleBridge implements LifecycleService {
    @Override
    public void onAppCreate(Application app) {
        AdLoader.getInstance().applicationOnCreate(app);
    }

    @Override
    public void preload() {
        // Only obtains the AdLoader instance and discards it, so any effect comes from getInstance
        // itself.
        AdLoader.getInstance();
    }

    @Override
    public void onAppAttachBaseContext(Application app, Context base) {
        AdLoader.getInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdLoader.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdLoader.getInstance().activityOnResume(activity);
    }

    @Override
    public void initSdk(Context context) {
        AdLoader.getInstance().init();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdLoader.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AdLoader.getInstance().activityOnDestroy(activity);
    }
}
