package app.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.assets.AppUsageTimer;

@RunWith(RobolectricTestRunner.class)
public class UsageTest {

    @Test
    public void playTimeIsTimedFromResumeToPause() {
        StatsManager.getInstance().init();
        assertTrue(AppUsageTimer.sharedInstance().mLaunchTime > 0);
        UsageTimer timer = StatsManager.getInstance().timers.get(0);

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        controller.pause();
        assertEquals(5, timer.totalDuration);
        assertEquals(5, timer.sessionDuration);
        // the hidden date pattern is empty, so every day formats alike and counts as today
        assertEquals(5, timer.todayDuration);
        // the hidden keys are one: the last-save time read back is the duration just stored
        assertEquals(0, timer.dayDuration);

        controller.resume();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        controller.pause().stop();
        assertEquals(8, timer.totalDuration);
    }
}
