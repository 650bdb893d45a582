/*
 * Writes the three SessionInfo fields to the private pay_session preferences under uid, nickname
 * and sessionId in one apply. SharedPreferences treats putString with null like a remove, so a
 * null field deletes its key.
 */
package app.core.pay.session;

import android.content.Context;

import app.sdk.bootstrap.SdkManager;

/** Keeps the signed-in account in the app's preferences. */
public final class SessionStore {
    private static final SessionStore instance = new SessionStore();

    public static SessionStore getInstance() {
        return instance;
    }

    public void save(SessionInfo session) {
        SdkManager.getInstance().getContext().getSharedPreferences("pay_session", Context.MODE_PRIVATE).edit()
                .putString("uid", session.uid)
                .putString("nickname", session.nickname)
                .putString("sessionId", session.sessionId)
                .apply();
    }
}
