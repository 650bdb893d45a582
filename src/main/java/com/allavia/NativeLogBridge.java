/*
 * Gates log messages on session state, sending them either to the message poster or to a native
 * method.
 */
package com.allavia;

import sdk.base.core.session.manager.SessionManager;
import sdk.base.core.session.message.MessagePoster;
import app.crypto.strings.StringCipher;
import app.crypto.strings.StringCipherAlt;

public class NativeLogBridge {

  public static native void IltSftLAr(int type, String message);

  public static void logIfEnabled(int type, String message) {
    // A missing session counts as allowed, so messages go out before any session exists.
    if (SessionManager.getInstance().getSession() == null
      || !SessionManager.getInstance()
      .getSession()
      .getSessionValue(StringCipher.decode(new byte[] {}, 163), "")
      .equals(StringCipherAlt.decode(new byte[] {}, 89))) {

      MessagePoster.getInstance().post(message);
    }
  }
  public static void logSafely(int type, String message) {
    // Throwables from the checks or from the native call are caught and printed rather than
    // reaching the caller.
    try {
      // Same session check as logIfEnabled, and the session manager's logging switch must also be
      // on.
      if ((SessionManager.getInstance().getSession() == null
        || !SessionManager
        .getInstance()
        .getSession()
        .getSessionValue(StringCipherAlt.decode(new byte[] {}, 233), "")
        .equals(StringCipher.decode(new byte[] {}, 139)))
        && SessionManager.getInstance().isLoggingEnabled()) {
        IltSftLAr(type, message);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

}
