/*
 * Shows a fixed short toast on the given activity, packaged as a Runnable so a caller can hand it
 * to a handler or runOnUiThread, since a Toast needs a thread with a looper.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.crypto.strings.StringDecryptor;

public class ToastMsgTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;

    public ToastMsgTask(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 313, new Class[0], Void.TYPE).a) {
            return;
        }
        Toast.makeText(this.activity, StringDecryptor.decryptString(new byte[]{}, 130), Toast.LENGTH_SHORT).show();
    }
}
