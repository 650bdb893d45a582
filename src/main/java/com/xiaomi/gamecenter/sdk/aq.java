package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

/** The connect-timeout dialog's "retry" button: closes the dialog and links the service again. */
public class aq implements View.OnClickListener {
    public final ao a;
    public final AlertDialog b;

    public aq(ao owner, AlertDialog dialog) {
        this.a = owner;
        this.b = dialog;
    }

    @Override
    public void onClick(View view) {
        b.dismiss();
        SDKConnection.getInstance().disconnect();
        SDKConnection.getInstance().connect(MiCommplatform.sApplication, MiCommplatform.appInfo, a);
    }
}
