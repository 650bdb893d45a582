package com.xiaomi.gamecenter.sdk.anti;

/** Anti-addiction state changes; the Verifier checks the player's real-name state again. */
public interface AppAntiStateChangeListener {
    interface Verifier {
        boolean verify();
    }
}
