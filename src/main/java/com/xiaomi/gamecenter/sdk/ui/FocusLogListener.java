/*
 * Logs each view that gains focus inside a MiVerifyActivity, through Logger.e, when set as a
 * focus-change listener on that activity's views.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.crypto.strings.StringDecryptor;

public class FocusLogListener implements View.OnFocusChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiVerifyActivity activity;

    public FocusLogListener(MiVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // A hot-fix patch may take over this call entirely
        if (!PatchProxy.proxy(new Object[]{view, new Byte(hasFocus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1043, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported && hasFocus) {
            // Only a gain of focus is logged and loss of focus does nothing; the view's string
            // form is appended to the fixed message.
            Logger.e(StringDecryptor.decryptString(new byte[0], 148), StringDecryptor.decryptString(new byte[0], 35) + view);
        }

    }
}
