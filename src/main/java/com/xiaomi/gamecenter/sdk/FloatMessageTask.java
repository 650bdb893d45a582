/*
 * Runnable that shows a toast whose text is a string resource, using the Context held by the
 * MiFloatMessageListener passed in. MiFloatMessageListener.onShowToast builds it and posts it to
 * MiCommplatform.MainHandler.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.crypto.strings.StringDecryptor;

/**
 * A task that shows a toast
 */
public class FloatMessageTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatMessageListener listener;

    public FloatMessageTask(MiFloatMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // When PatchProxy reports the call as handled, the toast is skipped entirely.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 187, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            Context context = listener.context;
            // The resource name comes from StringDecryptor and is resolved against the listener's
            // context. The value 1 is handed to UiUtils.showToast unchanged.
            UiUtils.showToast(context, ResourceUtils.getString(context, StringDecryptor.decryptString(new byte[]{}, 22)), 1);
        } catch (Exception e) {
            // An Exception, such as a failed resource lookup, is only logged and not rethrown into
            // the handler.
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }
}
