/*
 * Launches AgreementDialogActivity with one text in PopupManager.EXTRA_TEXTS and checks how far
 * onCreate gets. It throws while parsing a link colour, but by then the layout is set, portrait
 * orientation is requested and the three tips are filled in.
 */
package com.seldera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.jh.jfdzz.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ui.popup.PopupManager;

@RunWith(RobolectricTestRunner.class)
public class AgreementDialogActivityTest {

    @Test
    public void launcherShowsItsLayoutThenStopsAtTheHiddenLinkColour() {
        // buildActivity only constructs the activity; onCreate runs when create is called.
        ActivityController<AgreementDialogActivity> launcher = Robolectric.buildActivity(AgreementDialogActivity.class,
            new Intent().putExtra(PopupManager.EXTRA_TEXTS, new String[] {"x"}));
        // the first link colour is a hidden (empty) string: Color.parseColor can't read it
        StringIndexOutOfBoundsException stop = assertThrows(StringIndexOutOfBoundsException.class, launcher::create);
        // The frame two below the throw must be Color.parseColor, which pins the failure to that
        // call and no other step of onCreate.
        assertEquals("parseColor", stop.getStackTrace()[2].getMethodName());

        // get returns the half-created activity, so views set up before the throw can still be
        // inspected.
        AgreementDialogActivity activity = launcher.get();
        assertNotNull(activity.findViewById(R.id.khy));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // each text contains the empty hidden marker, so all three tips show
        TextView tip2 = activity.findViewById(R.id.xil);
        assertEquals(View.VISIBLE, tip2.getVisibility());
        assertEquals("ctvt00", tip2.getText().toString());
        assertEquals("dorr3x", ((TextView) activity.findViewById(R.id.oy2)).getText().toString());
        assertEquals("in_ghq", ((TextView) activity.findViewById(R.id.x68)).getText().toString());
    }
}
