/*
 * Runnable whose run() builds a dialog with a title, a message and a single positive button, and
 * hands this task to that button's ExitDialogPageListener.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

/**
 * Shows an alert dialog on the given activity.
 */
public class ExitDialogTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * run() does not read this field; the task holding it is passed to the button listener.
     */
    public final MiCommplatform platform;
    public final Activity activity;

    public ExitDialogTask(final MiCommplatform platform, final Activity activity) {
        this.platform = platform;
        this.activity = activity;
    }

    @Override
    public void run() {
        // When the PatchProxy result's flag is set, no dialog is built.
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 216, new Class[0], Void.TYPE).a) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringDecryptor.decryptString(new byte[]{}, 24));
        builder.setMessage(StringDecryptor.decryptString(new byte[]{}, 20));
        // Title, message and button label all come from StringDecryptor or StringDecoder calls.
        builder.setPositiveButton(StringDecoder.decryptString(new byte[]{}, 12), new ExitDialogPageListener(this));
        builder.create().show();
    }
}
