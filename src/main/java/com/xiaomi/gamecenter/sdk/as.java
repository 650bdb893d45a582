package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/** The connect-failure dialog's "quit" button: closes the dialog and the game's screen. */
public class as implements View.OnClickListener {
    public final ao a;
    public final Activity b;
    public final AlertDialog c;

    public as(ao owner, Activity activity, AlertDialog dialog) {
        this.a = owner;
        this.b = activity;
        this.c = dialog;
    }

    @Override
    public void onClick(View view) {
        c.dismiss();
        b.finish();
    }
}
