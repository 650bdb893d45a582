/*
 * Keeps, in one shared instance, the extras of the activity passed to init, and reads the popup's
 * texts, type, agreement status and per-type addresses from them by the EXTRA_ keys. Until init
 * runs, or when the intent has no extras, the settings are Bundle.EMPTY, so the getters give null
 * or 0. getOrientation reads the current configuration through SdkManager's context.
 */
package app.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import app.sdk.bootstrap.SdkManager;

/** The agreement popup's settings, handed in by whoever starts the popup, as its intent's extras. */
public class PopupManager {
    public static final String EXTRA_TEXTS = "popup_texts";
    public static final String EXTRA_TYPE = "popup_type";
    public static final String EXTRA_URLS = "popup_urls";
    public static final String EXTRA_AGREEMENT_STATUS = "agreement_status";
    public static final String EXTRA_AGREEMENT_STATE = "agreement_state";

    private static final PopupManager instance = new PopupManager();

    private Bundle settings = Bundle.EMPTY;

    public static PopupManager getInstance() {
        return instance;
    }

    /**
     * Replaces any earlier settings, so the getters then read this activity's extras.
     */
    public void init(Activity activity) {
        Bundle extras = activity.getIntent().getExtras();
        settings = extras != null ? extras : Bundle.EMPTY;
    }

    public Bundle getSettings() {
        return settings;
    }

    /** The orientation that the app runs in now, as an activity orientation. */
    public int getOrientation() {
        int orientation = SdkManager.getInstance().getContext().getResources().getConfiguration().orientation;
        // Any value other than landscape, including undefined, maps to portrait.
        return orientation == Configuration.ORIENTATION_LANDSCAPE
            ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public String[] getTexts() {
        return settings.getStringArray(EXTRA_TEXTS);
    }

    public int getPopupType() {
        return settings.getInt(EXTRA_TYPE);
    }

    public String getAgreementStatus() {
        return settings.getString(EXTRA_AGREEMENT_STATUS);
    }

    /** The page of a popup type (1 to 3); null when none was given. */
    public String getPopupUrl(Context context, int popupType) {
        String[] urls = settings.getStringArray(EXTRA_URLS);
        // popupType counts from 1: type 2 with three addresses gives urls[1], and type 0 or 4
        // gives null.
        return urls != null && popupType > 0 && popupType <= urls.length ? urls[popupType - 1] : null;
    }

    public void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
