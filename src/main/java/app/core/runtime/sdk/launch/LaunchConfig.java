/*
 * Gives the class name of the activity targeted by this package's launch intent. When the app has
 * no launch intent, or the intent names no component, it returns an empty string.
 */
package app.core.runtime.sdk.launch;

import android.content.Context;
import android.content.Intent;

import app.sdk.bootstrap.SdkManager;

/** The game's main activity: the one that its launch intent starts. */
public final class LaunchConfig {
    private static final LaunchConfig instance = new LaunchConfig();

    public static LaunchConfig getInstance() {
        return instance;
    }

    public String getMainActivityName() {
        Context context = SdkManager.getInstance().getContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch == null || launch.getComponent() == null ? "" : launch.getComponent().getClassName();
    }
}
