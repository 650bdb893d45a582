/*
 * Handles the quit button on the connect-failure dialog by closing the dialog and then finishing
 * the activity it was shown over.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/** The connect-failure dialog's "quit" button: closes the dialog and the game's screen. */
public class FailureQuitClickListener implements View.OnClickListener {
    public final ServiceConnectCallback owner;
    public final Activity activity;
    public final AlertDialog dialog;

    public FailureQuitClickListener(ServiceConnectCallback owner, Activity activity, AlertDialog dialog) {
        this.owner = owner;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before finish so its window is not left attached to a finishing
        // activity.
        dialog.dismiss();
        activity.finish();
    }
}
