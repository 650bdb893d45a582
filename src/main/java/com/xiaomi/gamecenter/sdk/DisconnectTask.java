/*
 * Runnable that disconnects the shared SDKConnection while holding MiCommplatform.serviceLock,
 * writing an error-level log line before and after so the disconnect is bracketed in the log.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class DisconnectTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;

    public DisconnectTask(MiCommplatform platform) {
        this.platform = platform;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 191, new Class[0], void.class).isSupported) {
            return;
        }
        // Holding serviceLock keeps the disconnect from interleaving with any other code that
        // synchronizes on the same lock.
        synchronized (MiCommplatform.serviceLock) {
            Logger.e(MiCommplatform.TAG, StringDecoder.decryptString(new byte[]{}, 68));
            SDKConnection.getInstance().disconnect();
            Logger.e(MiCommplatform.TAG, StringDecryptor.decryptString(new byte[]{}, 243));
        }
    }
}
