/*
 * Tracks how long the app has been in use. init reads a stored install time, saving the current
 * time if none is stored, and records the launch time both in preferences and in memory. The
 * getters measure from those in-memory fields, so init must run first; before it, they measure
 * from zero.
 */
package app.assets;

import app.core.cache.task.singleton.Singleton;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class AppUsageTimer extends Singleton {
    public long mLaunchTime;
    public long mInstallTime;

    public static AppUsageTimer sharedInstance() {
        return (AppUsageTimer) getInstance(AppUsageTimer.class);
    }

    public void init() {
        long t = System.currentTimeMillis();
        mInstallTime = Prefs.getLong(StringDecryptor.decryptString(new byte[]{}, 222), 0);
        // No stored install time yet: this is the first launch
        if (0 == mInstallTime) {
            Prefs.putLong(StringDecryptor.decryptString(new byte[]{}, 169), t);
            mInstallTime = t;
        }

        long lastLaunchTime = Prefs.getLong(StringDecryptor.decryptString(new byte[]{}, 46), 0);
        Prefs.putLong(StringDecoder.decryptString(new byte[]{}, 163), t);
        mLaunchTime = t;
    }

    public int getSessionSeconds() {
        long t = System.currentTimeMillis();
        // A launch time at or after now gives 0. For example, launching at 10,000 ms and reading
        // at 12,500 ms gives 2 seconds, since the division truncates.
        if (mLaunchTime < t) {
            long duration = t - mLaunchTime;
            return (int) (duration / 1000);
        }
        return 0;
    }

    public long getMillisSinceInstall() {
        long t = System.currentTimeMillis();
        // A clock set behind the install time gives 0 instead of a negative value.
        if (mInstallTime < t) {
            return t - mInstallTime;
        }
        return 0;
    }
}
