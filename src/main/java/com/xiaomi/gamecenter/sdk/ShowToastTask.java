/*
 * Shows a short toast with a fixed message, using the context of the InitTask that created it;
 * InitTask posts it to the main handler when init returns code 1549.
 */
package com.xiaomi.gamecenter.sdk;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.crypto.strings.StringDecryptor;

public class ShowToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final InitTask initTask;

    public ShowToastTask(InitTask initTask) {
        this.initTask = initTask;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 190, new Class[0], void.class).isSupported) {
            return;
        }
        // Runs on the main thread because InitTask posts it through MainHandler instead of calling
        // it directly.
        Toast.makeText(initTask.context, StringDecryptor.decryptString(new byte[]{}, 124), Toast.LENGTH_SHORT).show();
    }
}
