/*
 * Runnable that shows a fixed message as a long Toast using the manager's context.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.crypto.strings.StringDecoder;

/**
 * 浮窗提示 Toast 任务，以长时间显示一条提示
 *
 * @ClassName : ToastRunnable
 * @Description : 浮窗提示 Toast 任务，以长时间显示一条提示
 */
public class ToastRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public ToastRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1250, new Class[0], Void.TYPE).a) {
            return;
        }
        // Toast.makeText requires a thread with a Looper, so this task has to be posted to one
        // such as the main thread; LENGTH_LONG keeps the message up longer than LENGTH_SHORT.
        Toast.makeText(MiFloatManager.getContext(this.manager), StringDecoder.decode(new byte[] {}, 188), Toast.LENGTH_LONG).show();
    }
}
