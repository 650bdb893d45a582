/*
 * Runnable that hides the float window: it detaches the shared float view from its parent, logs,
 * and then clears the manager's shown flag.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import app.crypto.strings.StringDecoder;

public class FloatHideTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;

    public FloatHideTask(MiFloatManager floatManager) {
        super();
        this.floatManager = floatManager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], Void.TYPE).a) {
            return;
        }
        ViewUtils.removeFromParent(MiFloatManager.mFloatView);
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[0], 82));
        // The flag is cleared only after removal, so false means the view is already off screen.
        // FloatShowTask sets it back to true.
        MiFloatManager.setShown(floatManager, false);
    }
}
