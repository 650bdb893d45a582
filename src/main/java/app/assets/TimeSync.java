/*
 * Keeps a network-corrected wall clock. syncTime tries each URL in turn on a background executor
 * and stores the first successful offset. getDate then advances that base using the monotonic
 * elapsed clock, and falls back to system time until a sync succeeds.
 */
package app.assets;

import android.os.SystemClock;

import app.core.cache.task.worker.TaskExecutor;
import app.crypto.strings.StringDecoder;

import java.util.Date;

public class TimeSync {
    public static TimeSync instance;
    public static String TAG = "DNTimeUtils";

    /**
     * Empty by default, so syncTime does nothing until this array is filled.
     */
    public String[] urls = {};

    public long baseTime;

    /**
     * Zero means no sync has succeeded yet; getDate branches on this.
     */
    public volatile long elapsedBase;
    public boolean synced = false;

    /**
     * Lazily creates the shared instance on the first call.
     */
    public static TimeSync getInstance() {
        if (instance == null) {
            instance = new TimeSync();
        }
        return instance;
    }

    public TimeSync() {

    }

    /**
     * NTP同步时间
     */
    public void syncTime() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NtpClient client = new NtpClient();
                //每次获取时，尽量从列表头部开始
                for(String url : urls) {
                    // 30000 is the timeout passed to requestTime. The first URL that answers wins
                    // and the rest are skipped.
                    if (client.requestTime(url, 30000)) {
                        long ntpTime = client.getNtpTime() + SystemClock.elapsedRealtime() - client.getElapsedBase();
                        // Converted from milliseconds to seconds for the log line only.
                        ntpTime = ntpTime / 1000L;
                        LogHelper.logDebug(TAG, StringDecoder.decryptString(new byte[]{}, 172)+ ntpTime);

                        // The corrected wall time is stored together with the elapsed reading on
                        // the next line; getDate adds the time that has passed since then.
                        baseTime = System.currentTimeMillis() + client.getOffset();
                        elapsedBase = SystemClock.elapsedRealtime();
                        synced = true;
                        break;
                    }
                }
            }
        });
    }

    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    // Falls back to the system clock until a sync has succeeded
    public Date getDate() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long now = 0;

        if (elapsedBase == 0) {
            // The two elapsedRealtime reads nearly cancel, so this is effectively
            // System.currentTimeMillis().
            now = System.currentTimeMillis() - SystemClock.elapsedRealtime() + elapsedRealtime;
            return new Date(now);
        } else {
            // Example: baseTime 1,000,000 with elapsedBase 5,000, when elapsed time is now 8,000,
            // gives 1,003,000 ms.
            now = elapsedRealtime - elapsedBase + baseTime;
            return new Date(now);
        }

    }

}
