/*
 * Starts a real-name check by opening MiVerifyActivity and later delivers its outcome to the
 * listener that asked. Each verify call files its listener in a static map under a fresh request
 * number, which travels to the screen as an extra; onVerifyEnd takes that number back, removes the
 * listener and calls it. The map and counter are touched only under the class lock.
 */
package com.xiaomi.gamecenter.sdk.verifyid;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity;

import java.util.HashMap;
import java.util.Map;

/** Starts a real-name check of the logged-in player on its screen; the listener hears how it ended. */
public class VerifyID {
    public static final String EXTRA_REQUEST = "verify_request";
    /**
     * A listener stays here until onVerifyEnd arrives with its request number.
     */
    private static final Map<Integer, OnRealNameVerifyProcessListener> PENDING = new HashMap<>();
    private static int nextRequest;

    public static synchronized void verify(Context context, String source, int accountType, OnRealNameVerifyProcessListener listener) {
        // Pre-increment makes the first request 1; the extra below reads the same value because
        // the method holds the class lock throughout.
        PENDING.put(++nextRequest, listener);
        MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
        Intent intent = new Intent(context, MiVerifyActivity.class);
        // Needed to start the screen from a context that is not an activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_REQUEST, nextRequest);
        intent.putExtra(MiVerifyActivity.EXTRA_SOURCE, source);
        intent.putExtra(MiVerifyActivity.EXTRA_ACCOUNT_TYPE, accountType);
        // With no logged-in account the screen gets no uid or session extras.
        if (account != null) {
            intent.putExtra(MiVerifyActivity.EXTRA_UID, account.getUid());
            intent.putExtra(MiVerifyActivity.EXTRA_SESSION, account.getSessionId());
        }
        context.startActivity(intent);
    }

    /** The check's screen for that request ended: told once to the listener that asked. */
    public static void onVerifyEnd(int request, boolean verified) {
        OnRealNameVerifyProcessListener listener;
        synchronized (VerifyID.class) {
            // Only the removal holds the lock; the listener runs outside it, so a slow listener
            // does not block other requests.
            listener = PENDING.remove(request);
        }
        if (listener == null) {
            // An unknown or already handled number does nothing, so each listener is told at most
            // once.
            return;
        }
        // closeProgress always comes before the success or failure call.
        listener.closeProgress();
        if (verified) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}
