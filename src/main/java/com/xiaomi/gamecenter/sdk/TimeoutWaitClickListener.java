package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

/** The connect-timeout dialog's "wait" button: closes the dialog and keeps waiting for the service. */
public class TimeoutWaitClickListener implements View.OnClickListener {
    public final ServiceConnectCallback owner;
    public final AlertDialog dialog;

    public TimeoutWaitClickListener(ServiceConnectCallback owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
