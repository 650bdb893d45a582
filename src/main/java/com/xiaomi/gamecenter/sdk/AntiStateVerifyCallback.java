/*
 * Receives the real-name check's outcome and releases the waiting verifier. The outcome goes into
 * a shared one-element array.
 */
package com.xiaomi.gamecenter.sdk;

import java.util.concurrent.CountDownLatch;

/** Writes the real-name check's outcome for the waiting AntiStateVerifier and releases it. */
public class AntiStateVerifyCallback implements OnRealNameVerifyProcessListener {
    public final AntiStateVerifier verifier;
    /**
     * The array is shared with the waiting thread, which reads index 0 after its await returns.
     */
    public final boolean[] result;
    public final CountDownLatch latch;

    public AntiStateVerifyCallback(AntiStateVerifier verifier, boolean[] result, CountDownLatch latch) {
        this.verifier = verifier;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onSuccess() {
        // The write comes before countDown, so the awaiting thread is guaranteed to see true.
        result[0] = true;
        latch.countDown();
    }

    @Override
    public void onFailure() {
        // On failure, result[0] keeps whatever the caller initialized it to.
        latch.countDown();
    }

    @Override
    public void closeProgress() {
    }
}
