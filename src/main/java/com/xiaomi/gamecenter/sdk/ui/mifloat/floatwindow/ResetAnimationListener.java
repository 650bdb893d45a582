/*
 * Behaves like NormalAnimationListener. The view's status is set to NORMAL when the animation
 * starts, the end callback only logs after the PatchProxy check, and repeats do nothing.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.crypto.strings.StringDecryptor;

public class ResetAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView view;

    public ResetAnimationListener(MiFloatView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Status switches at start, so code reading it during the animation already sees NORMAL;
        // enabled and clickable are not changed.
        view.status = MiFloatView.STATUS.NORMAL;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1315, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(),
                StringDecryptor.decryptString(new byte[]{},
                        255));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
