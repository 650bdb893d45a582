package app.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.assets.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class ScreenChecksTest {

    @Test
    public void safeAreaIsTheVisibleFrameLessTheCutout() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Rect frame = CutoutInsets.INSTANCE.getVisibleFrame(activity);
        assertTrue(frame.width() > 0 && frame.height() > 0);
        assertEquals(frame, DeviceInfo.safeArea(activity));
        assertFalse(DeviceInfo.hasNotch(activity));
    }

    @Test
    public void brandChecksAnswerFromTheirHiddenNamesAndTheirInsetsStopAtTheHiddenWindowService() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ScreenChecker plain = CutoutInsets.INSTANCE.getBrandHelper();
        assertEquals(ScreenChecker.class, plain.getClass());
        assertEquals(new Rect(), CutoutInsets.INSTANCE.getBrandNotchRect(activity));

        assertFalse(new SystemFeatureChecker().isSupported(activity));
        assertFalse(new ReflectiveFlagChecker().isSupported(activity));
        assertFalse(new ScreenInsetsReader().isSupported(activity));
        // the hidden property's default and the value it is compared with are both empty
        assertTrue(new BrandInsetsHelperFourth().isSupported(activity));

        for (ScreenChecker checker : new ScreenChecker[]{new ScreenInsetsReader(), new BrandInsetsHelperFourth()}) {
            NullPointerException stop = assertThrows(NullPointerException.class, () -> checker.getRect(activity));
            assertEquals("DisplayInsets.kt:32", stop.getStackTrace()[0].getFileName() + ":" + stop.getStackTrace()[0].getLineNumber());
        }
    }
}
