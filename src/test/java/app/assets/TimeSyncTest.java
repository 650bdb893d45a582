/*
 * Shows that TimeSync's date follows the system clock, within one second, until a base is set.
 * With elapsedBase at the current elapsed realtime and baseTime 1,000,000, getDate returns exactly
 * 1,000,000.
 */
package app.assets;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncTest {

    @Test
    public void dateFollowsTheSystemClockUntilSynced() {
        TimeSync sync = new TimeSync();
        sync.syncTime();
        assertEquals(System.currentTimeMillis(), sync.getDate().getTime(), 1000);
        sync.elapsedBase = SystemClock.elapsedRealtime();
        sync.baseTime = 1_000_000L;
        assertEquals(1_000_000L, sync.getDate().getTime());
    }
}
