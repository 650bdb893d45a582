/*
 * Tests DebugActivity, a screen behind a code dialog. Once unlocked, it shows device ids, edits
 * stored values through inputs and spinners, and loads a test ad unit on the next open. open()
 * expects setup to throw a LinkageError and then drains the main looper, so each test works on an
 * activity whose onCreate did not finish. What carries over between opens is kept in static state
 * (Singleton.debugUnlocked, DeviceInfo, AdSdkManager, DeviceIdentifier); reset() clears the flag
 * and the two cached instances before each test.
 */
package com.app.debug.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.config.ConfigReader;
import com.device.info.DeviceInfo;
import com.jh.jfdzz.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import ad.interstitial.impl.AdSdkManager;
import device.id.DeviceIdentifier;
import app.core.cache.task.singleton.Singleton;
import app.crypto.strings.StringDecryptor;
import app.sdk.bootstrap.ads.loader.AdLoader;
import app.sdk.bootstrap.ads.loader.AdSdkHost;
import app.sdk.bootstrap.base.registry.AdUnitRegistry;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Before
    public void reset() {
        // Each test starts locked, and AdSdkManager and DeviceIdentifier are rebuilt on first use.
        Singleton.debugUnlocked = false;
        AdSdkManager.instance = null;
        DeviceIdentifier.instance = null;
    }

    /** Opens the screen; its onCreate stops at line 273, where CryptoUtils parses its hidden charset name. */
    private DebugActivity open() {
        ActivityController<DebugActivity> controller = Robolectric.buildActivity(DebugActivity.class);
        // controller.get() still returns the partly created activity, and the idle below runs the
        // work it posted before setup threw.
        assertThrows(LinkageError.class, controller::setup);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private void enterCode(String code) {
        // Fills the latest dialog's input and presses its positive button; idling afterwards runs
        // whatever the press posted before the caller checks.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.n90)).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins two StringDecryptor results: the first as it is, the second used as a SimpleDateFormat
     * pattern for the current date in the default locale.
     */
    private static String builtCode() {
        return StringDecryptor.decryptString(new byte[]{}, 105) + new SimpleDateFormat(
                StringDecryptor.decryptString(new byte[]{}, 255), Locale.getDefault()).format(new Date());
    }

    @Test
    public void unlocksOnlyWithTheCodeItBuilds() {
        DebugActivity activity = open();
        View overlay = activity.findViewById(R.id.cw4);
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        // One extra character makes the code wrong: the overlay stays invisible, nothing is
        // unlocked and a toast is shown.
        enterCode(builtCode() + "x");
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertFalse(Singleton.debugUnlocked);
        assertNotNull(ShadowToast.getLatestToast());
        // the hidden field name keeps no dialog open: the screen is opened again for the next try
        overlay = open().findViewById(R.id.cw4);
        // The exact code makes the overlay visible and sets the static unlock flag.
        enterCode(builtCode());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(Singleton.debugUnlocked);
        // once unlocked, the screen opens without the gate in this run
        assertEquals(View.VISIBLE, open().findViewById(R.id.cw4).getVisibility());
    }

    @Test
    public void savedValuesReadBackAndIdsShow() {
        DebugActivity activity = open();
        // the ids shown: the built id comes from device.id.DeviceIdentifier, on the app's own kept id
        assertEquals(DeviceInfo.getOrCreateId(), text(activity, R.id.bww));
        // The second id is the name-based UUID (UUID.nameUUIDFromBytes) of the first id's bytes.
        assertEquals(UUID.nameUUIDFromBytes(DeviceInfo.getOrCreateId().getBytes()).toString(), text(activity, R.id.i5g));
        activity.hostInput.setText("host-1");
        activity.primaryIdInput.setText("primary-2");
        activity.debugFlagSpinner.setSelection(1);
        // This click saves the inputs and spinner choices; the reopened screen reads them back
        // below.
        activity.findViewById(R.id.naq).performClick();

        DebugActivity reopened = open();
        assertEquals("host-1", reopened.hostInput.getText().toString());
        assertEquals("primary-2", reopened.primaryIdInput.getText().toString());
        assertEquals(1, reopened.debugFlagSpinner.getSelectedItemPosition());
        // The id shown is the same in both opens.
        assertEquals(text(activity, R.id.bww), text(reopened, R.id.bww));
        // each spinner saved its text; it reads back as the first choice only when that equals a hidden string
        assertEquals("nk6_0", DeviceInfo.getTertiaryId());
        assertEquals(1, ((Spinner) reopened.findViewById(R.id.nk6)).getSelectedItemPosition());
    }

    @Test
    public void theStoredNamesStayUntilAnEntryIsChosen() {
        DeviceInfo.setAltId("stored-name");
        DeviceInfo.setLastToken("stored-second");
        DebugActivity activity = open();
        // shown and laid out as on a phone (here onCreate stops before the activity would be shown)
        activity.getWindowManager().addView(activity.getWindow().getDecorView(), activity.getWindow().getAttributes());
        // Idling after the window is attached runs the layout work it posts before the inputs are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("stored-name", activity.nameInput.getText().toString());
        assertEquals("stored-second", activity.secondaryInput.getText().toString());
        // Saving with no entry chosen keeps the stored values as they were.
        activity.findViewById(R.id.naq).performClick();
        assertEquals("stored-name", DeviceInfo.getAltId());
        assertEquals("stored-second", DeviceInfo.getLastToken());
        // a chosen entry still fills its field
        activity.regionSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing position 1 fills the second input with that entry's text, "wfj_1".
        assertEquals("wfj_1", activity.secondaryInput.getText().toString());
    }

    private static String text(DebugActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void testAdUnitLoadsThroughTheAdSdk() {
        DebugActivity activity = open();
        activity.eventSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing an event entry fills the name input with its text; with the debug flag set and
        // saved, the next open loads that unit.
        assertEquals("g2z_1", activity.nameInput.getText().toString());
        activity.debugFlagSpinner.setSelection(1);
        activity.findViewById(R.id.naq).performClick();

        // The load happens in this reopen: afterwards the host reports LOADED, the registry holds
        // the unit, and the session info joins unit and state with a colon.
        open();
        assertEquals(AdLoader.STATE_LOADED, AdSdkHost.getInstance().getLogState());
        assertEquals("g2z_1", AdUnitRegistry.getInstance().adUnitId);
        assertEquals("g2z_1:" + AdLoader.STATE_LOADED, AdSdkHost.getInstance().getSessionInfo());
        assertTrue(AdSdkManager.getInstance().isInitialized());

        // an empty unit fails, is retried once, and stays failed
        AdSdkManager.instance = null;
        // With the manager cleared and an empty unit stored, the next open ends FAILED and the
        // manager stays uninitialized.
        DeviceInfo.setAltId("");
        open();
        assertEquals(AdLoader.STATE_FAILED, AdSdkHost.getInstance().getLogState());
        assertFalse(AdSdkManager.getInstance().isInitialized());
    }

    @Test
    public void configValuesComeFromTheManifestMetaData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("channel", "c1");
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;
        // readValue returns the string stored under the key in the manifest metadata; getConfig
        // gives "" for a key that is not there.
        assertEquals("c1", ConfigReader.readValue("channel"));
        assertEquals("", ConfigReader.getConfig("absent"));
    }
}
