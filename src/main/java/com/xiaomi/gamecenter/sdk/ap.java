package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

/** The connect-timeout dialog's "wait" button: closes the dialog and keeps waiting for the service. */
public class ap implements View.OnClickListener {
    public final ao a;
    public final AlertDialog b;

    public ap(ao owner, AlertDialog dialog) {
        this.a = owner;
        this.b = dialog;
    }

    @Override
    public void onClick(View view) {
        b.dismiss();
    }
}
