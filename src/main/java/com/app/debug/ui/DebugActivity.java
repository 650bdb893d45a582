/*
 * Provides a debug screen that loads identifiers and preference values from DeviceInfo into
 * editable fields and two-item spinners, and writes them back when the save button is pressed. It
 * also shows read-only device, version, ad SDK and config values, and looks up any config key on
 * demand. While the static unlock flag on Singleton is false, the content overlay is hidden and a
 * non-cancelable dialog asks for a code built from today's date. All views are wired inside
 * onCreate, and the public fields and static getters only hold views after that call.
 */
package com.app.debug.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.jh.jfdzz.mi.R;
import com.device.info.DeviceInfo;
import com.config.ConfigReader;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.assets.LogHelper;
import app.sdk.bootstrap.base.registry.AdUnitRegistry;
import app.sdk.bootstrap.ads.loader.AdLoader;
import app.sdk.bootstrap.ads.loader.AdSdkHost;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;
import app.core.cache.task.singleton.Singleton;

public class DebugActivity extends Activity {

    /**
     * These public view fields stay null until onCreate assigns them, and the static getters below
     * return them unchanged, so callers must not use them before the activity has been created.
     */
    public EditText hostInput;
    public EditText keyInput;
    public EditText primaryIdInput;
    public EditText secondaryInput;
    public EditText configKeyInput;
    public EditText nameInput;
    public Spinner modeSpinner;
    public Spinner debugFlagSpinner;
    public Spinner sourceSpinner;
    public Spinner sortSpinner;
    public Spinner categorySpinner;
    public Spinner typeSpinner;
    public Spinner regionSpinner;
    public Spinner eventSpinner;
    /**
     * Assigned only when the screen starts locked; if the unlock flag is already true, onCreate
     * skips that branch and this stays null.
     */
    public View overlayView;
    public TextView configValueText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dbdebug);

        // Inflated before the check so the positive-button listener can read the code field inside
        // it; the local is captured by that anonymous listener.
        View dialogView = getLayoutInflater().inflate(R.layout.o8o, null);
        EditText unlockCodeInput = dialogView.findViewById(R.id.n90);

        // The screen stays hidden until the entered code (a fixed prefix plus today's date) matches
        if (!Singleton.debugUnlocked) {
            overlayView = findViewById(R.id.cw4);
            overlayView.setVisibility(View.INVISIBLE);
            // The date pattern comes from a decoded string, and dateString is formatted only once
            // here, so a dialog left open past midnight still compares against the creation day.
            SimpleDateFormat sdf = new SimpleDateFormat(
                    StringDecryptor.decryptString(new byte[]{}, 255),
                    Locale.getDefault()
            );

            String dateString = sdf.format(new Date());
            String hintMessage = StringDecryptor.decryptString(new byte[]{}, 86) + dateString;

            // Logs the hint text, which is a decoded prefix followed by dateString.
            LogHelper.logDebug(StringDecoder.decryptString(new byte[]{}, 200), hintMessage);

            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(StringDecoder.decryptString(new byte[]{}, 86))
                    .setView(dialogView)
                    .setNegativeButton(StringDecoder.decryptString(new byte[]{}, 116), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling closes the whole activity, so the screen is not reachable
                            // without a matching code.
                            dialog.dismiss();
                            DebugActivity.this.finish();
                        }
                    })
                    .setPositiveButton(StringDecoder.decryptString(new byte[]{}, 165), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Before the check, a boolean field of the dialog's superclass,
                                // named by a decoded string, is set to false by reflection; any
                                // failure is only printed and the code check still runs.
                                Field field = dialog.getClass().getSuperclass().getDeclaredField(StringDecoder.decryptString(new byte[]{}, 242));
                                field.setAccessible(true);
                                field.set(dialog, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            String input = unlockCodeInput.getText().toString();
                            // The expected code is a decoded prefix joined to the same dateString;
                            // equals is exact and case-sensitive, so extra spaces or a different
                            // date fail.
                            if (input.equals(StringDecryptor.decryptString(new byte[]{}, 105) + dateString)) {
                                // Setting this static flag makes later onCreate calls skip the
                                // whole dialog for as long as it stays true.
                                Singleton.debugUnlocked = true;
                                overlayView.setVisibility(View.VISIBLE);
                                try {
                                    // On success a superclass field, also named by a decoded
                                    // string, is set to true before dismiss is called.
                                    Field field = dialog.getClass().getSuperclass().getDeclaredField(StringDecryptor.decryptString(new byte[]{}, 78));
                                    field.setAccessible(true);
                                    field.set(dialog, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            } else {
                                // A wrong code leaves the flag false and the overlay invisible,
                                // and only shows a toast.
                                Toast.makeText(DebugActivity.this, StringDecryptor.decryptString(new byte[]{}, 141), Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .create();

            // Not cancelable, so back presses and outside taps cannot close it; only the two
            // buttons can.
            dialog.setCancelable(false);
            dialog.show();
        }

        hostInput = findViewById(R.id.ev9);
        hostInput.setText(DeviceInfo.getStoredIdentifier());

        keyInput = findViewById(R.id.z8f);
        keyInput.setText(DeviceInfo.getStoredString());

        modeSpinner = findViewById(R.id.nk6);
        // Each two-item spinner is set from a stored value: position 0 when it equals a fixed
        // decoded string, position 1 for any other value, including one the spinner does not list.
        // The getter's result must not be null, since equals is called on it.
        if (DeviceInfo.getTertiaryId().equals(StringDecryptor.decryptString(new byte[]{}, 57))) {
            modeSpinner.setSelection(0);
        } else {
            modeSpinner.setSelection(1);
        }

        sourceSpinner = findViewById(R.id.m0z);
        if (DeviceInfo.getPrefCValue().equals(StringDecoder.decryptString(new byte[]{}, 77))) {
            sourceSpinner.setSelection(0);
        } else {
            sourceSpinner.setSelection(1);
        }

        primaryIdInput = findViewById(R.id.sr1);
        primaryIdInput.setText(DeviceInfo.getPrimaryId());

        sortSpinner = findViewById(R.id.iy_);
        if (DeviceInfo.getPrefAValue().equals(StringDecoder.decryptString(new byte[]{}, 117))) {
            sortSpinner.setSelection(0);
        } else {
            sortSpinner.setSelection(1);
        }

        categorySpinner = findViewById(R.id.ztm);
        if (DeviceInfo.getSecondaryId().equals(StringDecryptor.decryptString(new byte[]{}, 239))) {
            categorySpinner.setSelection(0);
        } else {
            categorySpinner.setSelection(1);
        }

        typeSpinner = findViewById(R.id.qgq);
        if (DeviceInfo.getPrefDValue().equals(StringDecoder.decryptString(new byte[]{}, 117))) {
            typeSpinner.setSelection(0);
        } else {
            typeSpinner.setSelection(1);
        }

        nameInput = findViewById(R.id.zaf);
        nameInput.setText(DeviceInfo.getAltId());

        eventSpinner = findViewById(R.id.g2z);
        // Selecting an event copies that item's text into nameInput, replacing the stored AltId
        // shown there; the text reaches DeviceInfo only when the save button is pressed.
        eventSpinner.setSelection(0, false);
        eventSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                nameInput.setText(String.valueOf(eventSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        secondaryInput = findViewById(R.id.dz1);
        secondaryInput.setText(DeviceInfo.getLastToken());

        regionSpinner = findViewById(R.id.wfj);
        // Works like the event spinner: the selected item's text replaces the stored token in
        // secondaryInput and is saved only by the save button.
        regionSpinner.setSelection(0, false);
        regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                secondaryInput.setText(String.valueOf(regionSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        debugFlagSpinner = findViewById(R.id.kfh);
        // The stored flag is the spinner position written by the save button, so 1 means the
        // second item. In that case a test ad loader is prepared, given retry, and started, and if
        // getAdLoader returns a loader, its ad unit is set on both the registry and the SDK host;
        // if it returns null, neither is changed.
        if (DeviceInfo.getStoredDebugFlag() == 1) {
            debugFlagSpinner.setSelection(1);
            AdLoader.TestLoad helper = new AdLoader.TestLoad();
            helper.prepare();
            helper.setRetryEnabled(true);
            helper.start();
            AdLoader loader = helper.getAdLoader();
            if (loader != null) {
                AdUnitRegistry.getInstance().setAdUnitId(loader.getAdUnit());
                AdSdkHost.getInstance().setAdUnit(loader.getAdUnit());
            }
        } else {
            debugFlagSpinner.setSelection(0);
        }

        findViewById(R.id.naq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves each edited value: text fields as text, and the mode, source, sort,
                // category and type spinners as their selected item's text, which maps back to
                // position 0 on the next open only if it equals the fixed string compared in
                // onCreate. The debug flag is stored as its position, 0 or 1, which onCreate
                // compares with 1. The config key field is not saved.
                DeviceInfo.setStoredIdentifier(hostInput.getText().toString());
                DeviceInfo.setStoredString(keyInput.getText().toString());
                DeviceInfo.setTertiaryId(modeSpinner.getSelectedItem().toString());
                DeviceInfo.setPrefCValue(sourceSpinner.getSelectedItem().toString());
                DeviceInfo.setPrimaryId(primaryIdInput.getText().toString());
                DeviceInfo.setPrefAValue(sortSpinner.getSelectedItem().toString());
                DeviceInfo.setSecondaryId(categorySpinner.getSelectedItem().toString());
                DeviceInfo.setPrefDValue(typeSpinner.getSelectedItem().toString());
                DeviceInfo.setAltId(nameInput.getText().toString());
                DeviceInfo.setLastToken(secondaryInput.getText().toString());
                DeviceInfo.setStoredDebugFlag(debugFlagSpinner.getSelectedItemPosition());
                Toast.makeText(DebugActivity.this, StringDecryptor.decryptString(new byte[]{}, 191), Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.oht).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without writing anything, so unsaved edits are lost.
                finish();
            }
        });

        configKeyInput = findViewById(R.id.hjl);
        configValueText = findViewById(R.id.yw3);

        findViewById(R.id.tjo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending "" turns the result into a String, so a null from readValue is shown
                // as the text "null".
                configValueText.setText(ConfigReader.readValue(configKeyInput.getText().toString()) + "");
            }
        });

        // This row and the ones below are read once during onCreate and are not refreshed after
        // saving; they show new values only when the activity is created again.
        TextView deviceIdText = findViewById(R.id.qer);
        deviceIdText.setText(DeviceInfo.getAndroidId());

        TextView builtDeviceIdText = findViewById(R.id.i5g);
        builtDeviceIdText.setText(DeviceInfo.buildDeviceId());

        TextView cachedIdText = findViewById(R.id.xd4);
        cachedIdText.setText(DeviceInfo.getCachedMacAddress());

        TextView tokenText = findViewById(R.id.yhm);
        tokenText.setText(DeviceInfo.loadOrFetchToken());

        TextView createdIdText = findViewById(R.id.bww);
        createdIdText.setText(DeviceInfo.getOrCreateId());

        TextView storedValueText = findViewById(R.id.ogy);
        storedValueText.setText(DeviceInfo.getStoredUuid());

        TextView altDeviceIdText = findViewById(R.id.mn1);
        altDeviceIdText.setText(DeviceInfo.getEffectiveDeviceId());

        TextView deviceKeyText = findViewById(R.id.f_);
        deviceKeyText.setText(DeviceInfo.getDeviceKey());

        TextView versionText = findViewById(R.id.pfa);
        // Shows the version name, then a decoded separator, then the version code.
        versionText.setText(DeviceInfo.getAppVersionName() + StringDecoder.decryptString(new byte[]{}, 122) + DeviceInfo.getVersionCode());

        TextView encryptedText = findViewById(R.id.tl0);
        // Shows encryptValue's output for two fixed decoded arguments, so this text changes only
        // if that method's result for those inputs does.
        encryptedText.setText(DeviceInfo.encryptValue(StringDecoder.decryptString(new byte[]{}, 128), StringDecryptor.decryptString(new byte[]{}, 65)));

        TextView logStateText = findViewById(R.id.ieb);
        // As with the config rows below, appending "" turns the value into text and prints "null"
        // for a null value.
        logStateText.setText(AdSdkHost.getInstance().getLogState() + "");

        TextView sessionInfoText = findViewById(R.id.wp3);
        sessionInfoText.setText(AdSdkHost.getInstance().getSessionInfo() + "");

        ((TextView) findViewById(R.id.gd5)).setText(ConfigReader.readValue(StringDecryptor.decryptString(new byte[]{}, 76)) + "");

        ((TextView) findViewById(R.id.gmr)).setText(ConfigReader.readValue(StringDecryptor.decryptString(new byte[]{}, 187)) + "");

        ((TextView) findViewById(R.id.r76)).setText(ConfigReader.readValue(StringDecryptor.decryptString(new byte[]{}, 178)) + "");

        ((TextView) findViewById(R.id.iso)).setText(ConfigReader.readValue(StringDecoder.decryptString(new byte[]{}, 65)) + "");

        ((TextView) findViewById(R.id.kgl)).setText(ConfigReader.readValue(StringDecoder.decryptString(new byte[]{}, 155)) + "");

        ((TextView) findViewById(R.id.wyf)).setText(ConfigReader.readValue(StringDecryptor.decryptString(new byte[]{}, 184)) + "");

        ((TextView) findViewById(R.id.s9h)).setText(ConfigReader.readValue(StringDecoder.decryptString(new byte[]{}, 44)) + "");

        ((TextView) findViewById(R.id.eto)).setText(ConfigReader.readValue(StringDecoder.decryptString(new byte[]{}, 120)) + "");

        ((TextView) findViewById(R.id.ejw)).setText(ConfigReader.readValue(StringDecryptor.decryptString(new byte[]{}, 38)) + "");

        ((TextView) findViewById(R.id.tce)).setText(ConfigReader.readValue(StringDecoder.decryptString(new byte[]{}, 90)) + "");

        ((TextView) findViewById(R.id.tsv)).setText(ConfigReader.readValue(StringDecryptor.decryptString(new byte[]{}, 123)) + "");

        ((TextView) findViewById(R.id.ikf)).setText(ConfigReader.readValue(StringDecoder.decryptString(new byte[]{}, 68)) + "");
    }

    /**
     * Each static accessor returns its field unchanged, so it returns null if called before
     * onCreate has run.
     */
    public static EditText getHostInput(DebugActivity activity) {
        return activity.hostInput;
    }

    public static EditText getKeyInput(DebugActivity activity) {
        return activity.keyInput;
    }

    public static EditText getPrimaryIdInput(DebugActivity activity) {
        return activity.primaryIdInput;
    }

    public static EditText getSecondaryInput(DebugActivity activity) {
        return activity.secondaryInput;
    }

    public static EditText getConfigKeyInput(DebugActivity activity) {
        return activity.configKeyInput;
    }

    public static EditText getNameInput(DebugActivity activity) {
        return activity.nameInput;
    }

    public static Spinner getModeSpinner(DebugActivity activity) {
        return activity.modeSpinner;
    }

    public static Spinner getDebugFlagSpinner(DebugActivity activity) {
        return activity.debugFlagSpinner;
    }

    public static Spinner getSourceSpinner(DebugActivity activity) {
        return activity.sourceSpinner;
    }

    public static Spinner getSortSpinner(DebugActivity activity) {
        return activity.sortSpinner;
    }

    public static Spinner getCategorySpinner(DebugActivity activity) {
        return activity.categorySpinner;
    }

    public static Spinner getTypeSpinner(DebugActivity activity) {
        return activity.typeSpinner;
    }

    public static Spinner getRegionSpinner(DebugActivity activity) {
        return activity.regionSpinner;
    }

    public static Spinner getEventSpinner(DebugActivity activity) {
        return activity.eventSpinner;
    }

    /**
     * Also returns null when the activity was created with the unlock flag already set, because
     * overlayView is only assigned in the locked branch.
     */
    public static View getOverlayView(DebugActivity activity) {
        return activity.overlayView;
    }

    public static TextView getConfigValueText(DebugActivity activity) {
        return activity.configValueText;
    }
}
