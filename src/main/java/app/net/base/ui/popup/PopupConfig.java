/*
 * Returns the class name of the app's launcher activity. It reads the name from the package
 * manager's launch intent for the app's own package, and drops the package prefix when the class
 * sits inside that package.
 */
package app.net.base.ui.popup;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.sdk.bootstrap.SdkManager;

/** Which activity is the game's own: the launcher activity, by its name local to the package. */
public class PopupConfig {
    private static final PopupConfig instance = new PopupConfig();

    public static PopupConfig getInstance() {
        return instance;
    }

    public String getActivityName() {
        Context context = SdkManager.getInstance().getContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        // Null when the package has no launch intent or the intent names no component.
        if (component == null) {
            return null;
        }
        String name = component.getClassName();
        String prefix = context.getPackageName() + ".";
        // For package a.b, class a.b.ui.Main gives "ui.Main"; class c.Main is returned whole.
        return name.startsWith(prefix) ? name.substring(prefix.length()) : name;
    }
}
