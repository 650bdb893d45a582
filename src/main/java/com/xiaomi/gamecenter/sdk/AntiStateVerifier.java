/*
 * Turns the asynchronous VerifyID.verify call into a blocking check for the Verifier interface: it
 * gives AntiStateVerifyCallback a one-element result array and a latch with count one, waits on
 * the latch until it is released, then returns the array's value.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.anti.AppAntiStateChangeListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

import java.util.concurrent.CountDownLatch;

import app.crypto.strings.StringDecryptor;

public class AntiStateVerifier implements AppAntiStateChangeListener.Verifier {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;

    public AntiStateVerifier(MiCommplatform platform) {
        this.platform = platform;
    }

    @Override
    public boolean verify() {
        // When the patch hook reports isSupported, its result replaces the whole check and the
        // verification request is never sent.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 194, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The array and latch are final so the callback can write the outcome and release the
        // wait; the result stays false unless the callback writes it.
        final boolean[] result = {false};
        final CountDownLatch latch = new CountDownLatch(1);
        VerifyID.verify(MiCommplatform.getApplicationContext(), StringDecryptor.decryptString(new byte[]{}, 109), 404, new AntiStateVerifyCallback(this, result, latch));
        // 阻塞等待校验回调写入结果
        try {
            // Waits with no timeout, so verify returns only after the latch is released or the
            // thread is interrupted; on interrupt the current value is returned, which is false if
            // nothing was written yet.
            latch.await();
        } catch (InterruptedException ignored) {
        }
        return result[0];
    }
}
