/*
 * Receives the login page's result and marks the waiting handler answered. The flag is set and all
 * waiters are woken while holding the shared lock, so the waiter reads the answer from the
 * DataAction it already holds.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.ActionTransferUtils;

/** The login page answered: wakes the waiting LoginResultHandler, whose DataAction now holds the answer. */
public class LoginActionCallback implements ActionTransferUtils.ActionCallback {
    public final LoginResultHandler handler;
    public final ActionTransfor.DataAction action;
    /**
     * This must be the same array the LoginResultHandler waits on, or notifyAll wakes nobody.
     */
    public final byte[] lock;

    public LoginActionCallback(LoginResultHandler handler, ActionTransfor.DataAction action, byte[] lock) {
        this.handler = handler;
        this.action = action;
        this.lock = lock;
    }

    @Override
    public void onActionResult(ActionTransfor.DataAction result) {
        // Setting the flag under the waiter's monitor means a waiter that checks answered before
        // waiting cannot miss this wakeup.
        synchronized (lock) {
            handler.answered = true;
            lock.notifyAll();
        }
    }
}
