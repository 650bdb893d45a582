/*
 * Locks a MiFloatView while an animation runs and unlocks it when the animation ends. At start it
 * marks the view as animating, sets status to DISABLE and turns off enabled and clickable. At end
 * it re-enables the view, clears the animating flag, sets status NORMAL, asks the view's callback
 * to restore the float and makes the background transparent. Each callback first hands the call to
 * PatchProxy and returns early when the result reports isSupported.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.Color;
import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class DisableAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView view;

    public DisableAnimationListener(MiFloatView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1311, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(),
                StringDecoder.decryptString(new byte[]{},
                        121));
        MiFloatView.setAnimating(view, true);
        view.status = MiFloatView.STATUS.DISABLE;
        view.setEnabled(false);
        view.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1312, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(),
                StringDecryptor.decryptString(new byte[]{}, 235));
        view.setEnabled(true);
        MiFloatView.setAnimating(view, false);
        view.status = MiFloatView.STATUS.NORMAL;
        // The callback is used without a null check here, so the view must have a callback before
        // this animation ends.
        MiFloatView.getCallback(view).restoreFloat();
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Repeats do nothing, so a repeating animation keeps the view disabled until its final end.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
