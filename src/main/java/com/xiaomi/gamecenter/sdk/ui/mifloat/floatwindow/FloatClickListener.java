/*
 * Forwards a tap on a MiFloatView to its callback's onFloatClicked. The tap is dropped when the
 * view reports it is dragging, when its status is NOTHING_CAN_DO, or when no callback is set.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.crypto.strings.StringDecryptor;

public class FloatClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView view;

    public FloatClickListener(MiFloatView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1309, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(),
                StringDecryptor.decryptString(new byte[]{}, 105)
                        + MiFloatView.getCallback(view));
        // Taps that arrive while the view is dragging are ignored, so a drag is not also reported
        // as a click.
        if (MiFloatView.isDragging(view)) {
            return;
        }
        // NOTHING_CAN_DO blocks click handling for the view, even when a callback is set.
        if (view.status == MiFloatView.STATUS.NOTHING_CAN_DO) {
            return;
        }
        if (MiFloatView.getCallback(view) != null) {
            MiFloatView.getCallback(view).onFloatClicked();
        }
    }
}
