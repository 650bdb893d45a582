/*
 * Runs ExpiryWorker as WorkManager would and checks what it leaves on screen. With a live activity
 * on top, it shows a non-cancelable dialog 80% of the display wide, whose button ends the process
 * with status 0. When the top activity is finishing or destroyed, it shows no dialog.
 * TimeFormatter.formatDuration is checked separately for how it splits seconds into hours, minutes
 * and seconds.
 */
package app.prefs.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.jh.jfdzz.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExpiryWorkerTest {

    /** Runs the worker as its work manager would: its doWork on a background thread, then the main thread's turn. */
    private static void runWorker() throws Exception {
        ExpiryWorker worker = new ExpiryWorker(RuntimeEnvironment.getApplication(),
                new WorkerParameters(new Data(new HashMap<String, Object>())));
        // startWork returns a future whose result must be success within five seconds; only after
        // that is the main looper idled, so that the work posted there runs.
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void expiryDialogOnTheTopActivityEndsTheGame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        runWorker();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("yrc", ((TextView) dialog.findViewById(R.id.qb8)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // The cast to int truncates, so a 1080 px display gives an 864 px dialog.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8),
                dialog.getWindow().getAttributes().width);

        // its one button exits the process with status 0
        SecurityManager before = System.getSecurityManager();
        // This manager allows every permission but turns System.exit into a SecurityException that
        // carries the status, so the test process survives and the status can be checked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            SecurityException exit = assertThrows(SecurityException.class,
                    () -> dialog.findViewById(R.id.m0r).performClick());
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restored in finally, so later tests don't run under the throwing manager.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void noDialogWithoutALiveActivityOnTop() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // A finish call alone is enough to prevent the dialog, and a fully destroyed activity
        // prevents it too.
        controller.get().finish();
        runWorker();
        assertNull(ShadowDialog.getLatestDialog());

        controller.pause().stop().destroy();
        runWorker();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void formatDurationSplitsHoursMinutesSeconds() {
        // the hidden unit names are empty: hours, minutes and seconds stand side by side
        assertEquals("0159", TimeFormatter.formatDuration(119));
        // 3625 s is 1 h 0 min 25 s and prints as "1", "0", "25". Minutes and seconds get no zero
        // padding, as 119 s printing "0159" also shows.
        assertEquals("1025", TimeFormatter.formatDuration(3625));
        assertEquals("1215", TimeFormatter.formatDuration(3735));
        assertEquals("200", TimeFormatter.formatDuration(7200));
    }
}
