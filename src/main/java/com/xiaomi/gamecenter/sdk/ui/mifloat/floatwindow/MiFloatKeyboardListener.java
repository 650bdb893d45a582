/*
 * Relays keyboard show and hide events from AndroidBug54971Workaround to the keyboard listener
 * held by a MiFloatView, logging the reported height first. It adds no logic of its own. When the
 * view has no listener, events are logged and then dropped.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class MiFloatKeyboardListener implements AndroidBug54971Workaround.KeyboardListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView view;

    public MiFloatKeyboardListener(MiFloatView view) {
        this.view = view;
    }

    @Override
    public void onKeyboardShow(int totalHeight) {
        // The int is boxed into the argument array, and Integer.TYPE is declared as its parameter
        // type to match the primitive signature.
        if (PatchProxy.proxy(new Object[]{
                new Integer(totalHeight)
        }, this, changeQuickRedirect, false, 1303, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(),
                StringDecryptor.decryptString(new byte[]{}, 223) + totalHeight);
        // The same totalHeight is passed through unchanged to the view's listener.
        if (MiFloatView.getKeyboardListener(view) != null) {
            MiFloatView.getKeyboardListener(view).onKeyboardShow(totalHeight);
        }
    }

    @Override
    public void onKeyboardHide(int totalHeight) {
        if (PatchProxy.proxy(new Object[]{
                new Integer(totalHeight)
        }, this, changeQuickRedirect, false, 1304, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(),
                StringDecoder.decryptString(new byte[]{}, 158) + totalHeight);
        // Same null guard as for show: without a listener, the hide event stops after logging.
        if (MiFloatView.getKeyboardListener(view) != null) {
            MiFloatView.getKeyboardListener(view).onKeyboardHide(totalHeight);
        }
    }
}
