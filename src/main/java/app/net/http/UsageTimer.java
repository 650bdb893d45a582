/*
 * Accumulates foreground time in whole seconds between a resume and the next pause, keeping
 * in-memory counters and persisting some of them to Prefs. onResume records a start on the
 * elapsed-realtime clock. onPause calls saveDuration, which adds the seconds since that start to
 * the total and session counters. Depending on two date checks, it also adds them to the same-day
 * and within-24-hours counters, then restarts the interval.
 */
package app.net.http;

import android.text.format.DateUtils;

import com.device.info.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;
import app.net.base.core.util.Prefs;

public class UsageTimer {
    /**
     * Counters start at zero for each instance and are not loaded from Prefs in this class;
     * totalDuration is never written to Prefs.
     */
    public long totalDuration = 0L;
    public long todayDuration = 0L;
    public long dayDuration = 0L;
    public long sessionDuration = 0L;
    public long startTime = 0L;

    public void onStart() {
    }

    public boolean isSameDay() {
        String lastSaveTime = Prefs.getString(StringDecoder.decryptString(new byte[]{}, 180), "");
        String today = getTodayDate();
        return lastSaveTime.equals(today);
    }

    public void onStop() {
    }

    public void onResume() {
        startTime = DeviceInfo.getElapsedRealtime();
    }

    public final String getTodayDate() {
        // A new formatter is built on each call with Locale.CHINA and applied to wall-clock time,
        // unlike the elapsed-realtime clock used for durations.
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecryptor.decryptString(new byte[]{}, 105), Locale.CHINA);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public void onPause() {
        saveDuration();
    }

    // True when the stored timestamp lies within the last 24 hours
    public boolean isWithinDay() {
        long currentTime = System.currentTimeMillis();
        long lastSaveTime = Prefs.getLong(StringDecryptor.decryptString(new byte[]{}, 218), 0L);
        long timeDiff = currentTime - lastSaveTime;
        // Requiring timeDiff > 0 rejects stored times equal to now or in the future.
        return timeDiff > 0L && timeDiff <= DateUtils.DAY_IN_MILLIS;
    }

    public void saveDuration() {
        // A startTime of 0 means onResume has not run yet, so a pause before any resume records
        // nothing.
        if (startTime > 0L) {
            // Seconds elapsed since the last resume
            long duration = (DeviceInfo.getElapsedRealtime() - startTime) / 1000L;
            if (duration > 0L) {
                totalDuration = totalDuration + duration;
                sessionDuration = sessionDuration + duration;
                Prefs.putLong(StringDecryptor.decryptString(new byte[]{}, 166), sessionDuration);
                // The first check compares a stored date string with today's formatted date, the
                // second a stored epoch time with the last 24 hours; both can add the same
                // seconds.
                if (isSameDay()) {
                    todayDuration = todayDuration + duration;
                    Prefs.putLong(StringDecoder.decryptString(new byte[]{}, 88), todayDuration);
                }
                if (isWithinDay()) {
                    dayDuration = dayDuration + duration;
                    Prefs.putLong(StringDecryptor.decryptString(new byte[]{}, 242), dayDuration);
                }
            }
            // Reset even when less than a second passed: start 10000 and now 10800 give duration
            // 0, and those 800 ms are dropped rather than carried over; start 10000 and now 25500
            // add 15 s and lose 500 ms.
            startTime = DeviceInfo.getElapsedRealtime();
        }
    }
}
