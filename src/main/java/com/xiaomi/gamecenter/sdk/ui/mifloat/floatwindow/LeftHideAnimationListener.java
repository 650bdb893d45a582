/*
 * Tracks a left-hide animation on a MiFloatView: status becomes LEFT_HIDE as soon as the animation
 * starts. The end callback only logs a decoded message after the PatchProxy check.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.crypto.strings.StringDecoder;

public class LeftHideAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView view;

    public LeftHideAnimationListener(MiFloatView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Status is set at start, not end, so anything reading status sees LEFT_HIDE for the whole
        // animation.
        view.status = MiFloatView.STATUS.LEFT_HIDE;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1314, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(),
                StringDecoder.decryptString(new byte[]{},
                        150));
    }

    /**
     * Repeats leave the status unchanged.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
