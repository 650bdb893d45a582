package com.landeno.privacyview;

import android.app.Dialog;
import android.content.Context;

/** The privacy prompt: its tips text, an exit and an enter button. */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(ResourceUtil.getLayoutId(context.getApplicationContext(), "dialog_privacy"));
    }
}
