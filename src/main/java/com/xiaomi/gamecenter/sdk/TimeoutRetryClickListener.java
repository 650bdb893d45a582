/*
 * Passes the shared callback back into SDKConnection, so the new attempt reports to the same
 * dialogs.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

/** The connect-timeout dialog's "retry" button: closes the dialog and links the service again. */
public class TimeoutRetryClickListener implements View.OnClickListener {
    public final ServiceConnectCallback owner;
    public final AlertDialog dialog;

    public TimeoutRetryClickListener(ServiceConnectCallback owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Disconnecting first makes the new connect start from a dropped link rather than one
        // still pending; owner is passed so the same callback hears whether this attempt connects,
        // times out again or fails.
        SDKConnection.getInstance().disconnect();
        SDKConnection.getInstance().connect(MiCommplatform.sApplication, MiCommplatform.appInfo, owner);
    }
}
