package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.crypto.strings.StringDecryptor;

public class au implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity a;

    public au(Activity activity) {
        this.a = activity;
    }


    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 313, new Class[0], Void.TYPE).a) {
            return;
        }
        Toast.makeText(this.a, StringDecryptor.decryptString(new byte[]{}, 130), 0).show();
    }
}
