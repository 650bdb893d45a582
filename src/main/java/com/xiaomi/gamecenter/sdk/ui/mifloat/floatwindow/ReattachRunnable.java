/*
 * Detaches MiFloatManager's shared float view from the root layout and adds it back, sized to the
 * manager's floatRect width and height. It then reapplies the manager's float config and schedules
 * MSG_REATTACHED on the manager's handler after 500 ms.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.ViewGroup;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.crypto.strings.StringDecoder;

public class ReattachRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public ReattachRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removing first lets the same view be added again with fresh layout params.
        MiFloatManager.getRootLayout(manager).removeView(MiFloatManager.mFloatView);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(manager.floatRect.width, manager.floatRect.height);
        // If the view still has a parent after the removal, an error is logged; the addView below
        // runs regardless.
        if(MiFloatManager.mFloatView.getParent() != null) {
            Logger.e(MiFloatManager.getLogTag(),
                    StringDecoder.decryptString(new byte[]{}, 78));
        }
        MiFloatManager.getRootLayout(manager).addView(MiFloatManager.mFloatView, layoutParams);
        MiFloatManager.mFloatView.applyConfig(MiFloatManager.getFloatConfig(manager));
        // Removing before sending keeps at most one MSG_REATTACHED queued: reattaching at 0 ms and
        // again at 300 ms delivers a single message at 800 ms.
        MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_REATTACHED);
        MiFloatManager.getHandler(manager).sendEmptyMessageDelayed(MiFloatManager.MSG_REATTACHED, 500L);
    }
}
