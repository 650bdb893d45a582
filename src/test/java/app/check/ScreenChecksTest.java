/*
 * Tests the screen-cutout helpers. CutoutInsets.INSTANCE gives the visible window frame,
 * DeviceInfo.safeArea shrinks it by the display cutout, and hasNotch tells whether there is one.
 * The last test checks each brand checker's isSupported answer, and that two of them fail inside
 * getRect.
 */
package app.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsState;
import android.view.ViewRootImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.assets.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class ScreenChecksTest {

    @Test
    public void safeAreaIsTheVisibleFrameLessTheCutout() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Rect frame = CutoutInsets.INSTANCE.getVisibleFrame(activity);
        assertTrue(frame.width() > 0 && frame.height() > 0);
        // With no cutout the safe area is the visible frame unchanged.
        assertEquals(frame, DeviceInfo.safeArea(activity));
        assertFalse(DeviceInfo.hasNotch(activity));
    }

    @Test
    public void theCutoutIsReadFromApi28AndNoneBeforeTheWindowIsAttached() throws Exception {
        // This activity is only created and has no attached window, so there is no notch and the
        // safe area equals the frame.
        Activity created = Robolectric.buildActivity(Activity.class).create().get();
        assertFalse(DeviceInfo.hasNotch(created));
        assertEquals(CutoutInsets.INSTANCE.getVisibleFrame(created), DeviceInfo.safeArea(created));

        Activity activity = Robolectric.setupActivity(Activity.class);
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        // Copies the root's inset state, adds a cutout with a 60 px top inset (a 100 by 60 box at
        // the top) and idles the main looper so the change is delivered.
        InsetsState state = new InsetsState(root.getInsetsController().getState(), true);
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, 60, 0, 0), null, new Rect(100, 0, 200, 60), null, null));
        root.getInsetsController().onStateChanged(state);
        shadowOf(Looper.getMainLooper()).idle();
        Rect frame = CutoutInsets.INSTANCE.getVisibleFrame(activity);
        int sdk = Build.VERSION.SDK_INT;
        try {
            // SDK_INT is a shared static field; it is forced to P (28) here, because the cutout is
            // read from that API level on, and restored in finally. The safe area's top then moves
            // down by 60, to frame.top + 60.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
            assertTrue(DeviceInfo.hasNotch(activity));
            assertEquals(frame.top + 60, DeviceInfo.safeArea(activity).top);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void brandChecksAnswerFromTheirHiddenNamesAndTheirInsetsStopAtTheHiddenWindowService() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // No brand helper applies, so the plain ScreenChecker is used and its notch rect is empty.
        ScreenChecker plain = CutoutInsets.INSTANCE.getBrandHelper();
        assertEquals(ScreenChecker.class, plain.getClass());
        assertEquals(new Rect(), CutoutInsets.INSTANCE.getBrandNotchRect(activity));

        assertFalse(new SystemFeatureChecker().isSupported(activity));
        assertFalse(new ReflectiveFlagChecker().isSupported(activity));
        assertFalse(new ScreenInsetsReader().isSupported(activity));
        // the hidden property's default and the value it is compared with are both empty
        assertTrue(new ReflectivePropertyChecker().isSupported(activity));

        // Both checkers run the same insets code, so each must fail at the same top frame in
        // DisplayInsets.kt.
        for (ScreenChecker checker : new ScreenChecker[]{new ScreenInsetsReader(), new ReflectivePropertyChecker()}) {
            NullPointerException stop = assertThrows(NullPointerException.class, () -> checker.getRect(activity));
            assertEquals("DisplayInsets.kt:32", stop.getStackTrace()[0].getFileName() + ":" + stop.getStackTrace()[0].getLineNumber());
        }
    }
}
