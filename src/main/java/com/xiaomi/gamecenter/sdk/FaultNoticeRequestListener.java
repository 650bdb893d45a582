/*
 * Writes debug log lines for the outcome of the regular notice request that FaultNoticeTask falls
 * back to. On completion it logs a fixed message, and on failure it logs a fixed prefix followed
 * by the failure message.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.RequestListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.crypto.strings.StringDecoder;

public class FaultNoticeRequestListener extends RequestListener {
    // Hot-patch redirect consulted at the start of each method
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FaultNoticeTask task;

    public FaultNoticeRequestListener(FaultNoticeTask faultNoticeTask) {
        this.task = faultNoticeTask;
    }

    @Override
    public void onComplete() {
        // A supported proxy result means the patched code has already handled the call, so the
        // body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 212, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder.decryptString(new byte[]{}, 46));
    }

    @Override
    public void onFailure(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 213, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // String concatenation renders a null message as the text "null" rather than throwing.
        Logger.d(MiCommplatform.TAG, StringDecoder.decryptString(new byte[]{}, 62) + message);
    }
}
