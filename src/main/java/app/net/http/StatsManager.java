/*
 * Manager obtained through BaseManager's class-keyed getInstance. It relays events and init to
 * Launcher and fans app lifecycle changes out to its map of UsageTimer objects. App resume, pause
 * and stop reach each timer's onResume, onPause and onStop. onActivityResumed calls onStart only
 * for the activity named in PopupConfig. It also stores an activity count in Prefs.
 */
package app.net.http;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;
import app.net.base.core.component.BaseManager;
import app.assets.LogHelper;
import app.net.base.core.util.Prefs;
import app.net.base.ui.popup.PopupConfig;
import app.bootstrap.Launcher;

public class StatsManager extends BaseManager {
    /**
     * HashMap iteration order is unspecified, so every fan-out loop visits the timers in no fixed
     * sequence.
     */
    public final HashMap<Integer, UsageTimer> timers = new HashMap<>();

    public StatsManager() {
    }

    public static StatsManager getInstance() {
        return (StatsManager) getInstance(StatsManager.class);
    }

    public void event(String eventName, HashMap<String, String> data) {
        Launcher.getInstance().sendEvent(eventName, data);
    }

    public void init() {
        Launcher.getInstance().init();
    }

    public void onAppResume() {
        if (timers.size() > 0) {
            for (UsageTimer timer : timers.values()) {
                timer.onResume();
            }
        }
    }

    public void onActivityResumed(Activity activity) {
        // Compares getLocalClassName, the class name relative to the app package, so PopupConfig's
        // name must use that same form; a null or non-matching activity does nothing.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), PopupConfig.getInstance().getActivityName())) {
            if (timers.size() > 0) {
                // Logged once per matching resume, and only when at least one timer exists.
                LogHelper.logDebug(StringDecoder.decryptString(new byte[]{}, 114), StringDecoder.decryptString(new byte[]{}, 125));
                for (UsageTimer timer : timers.values()) {
                    timer.onStart();
                }
            }
        }
    }

    public void onAppPause() {
        if (timers.size() > 0) {
            for (UsageTimer timer : timers.values()) {
                timer.onPause();
            }
        }
    }

    public void saveActivityCount(int count) {
        // Overwrites the previous value under a fixed key; nothing is accumulated here.
        Prefs.putInt(StringDecryptor.decryptString(new byte[]{}, 40), count);
    }

    public void onAppStop() {
        if (timers.size() > 0) {
            for (UsageTimer timer : timers.values()) {
                timer.onStop();
            }
        }
    }
}
