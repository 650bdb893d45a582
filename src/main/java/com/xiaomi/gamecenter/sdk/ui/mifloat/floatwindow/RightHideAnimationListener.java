/*
 * Tracks a right-hide animation on a MiFloatView: status becomes RIGHT_HIDE at start. At the end,
 * after the PatchProxy check, a visible icon view gets a drawable looked up by name, and then a
 * message is logged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.crypto.strings.StringDecryptor;

public class RightHideAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView view;

    public RightHideAnimationListener(MiFloatView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Status is set at start, so it reads RIGHT_HIDE for the whole animation.
        view.status = MiFloatView.STATUS.RIGHT_HIDE;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1305, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a VISIBLE icon gets the new image; an INVISIBLE or GONE icon keeps its current
        // drawable. The left-hide listener has no such step.
        if (MiFloatView.getIconView(view).getVisibility() == View.VISIBLE) {
            // The drawable id is resolved by name from the view's context each time the animation
            // ends.
            int imageId = ResourceUtils.getDrawableId(view.getContext(), StringDecryptor.decryptString(new byte[]{},
                    226));
            MiFloatView.getIconView(view).setImageResource(imageId);
        }

        Logger.d(MiFloatView.getLogTag(),
                StringDecryptor.decryptString(new byte[]{}, 160));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
