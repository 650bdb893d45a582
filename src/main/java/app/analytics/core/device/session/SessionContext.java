package app.analytics.core.device.session;

import java.util.UUID;

/** The running session: its id, made once per process, and the key its account value is stored under. */
public final class SessionContext {
    private static final SessionContext instance = new SessionContext();

    public String host = "";
    private final String sessionId = UUID.randomUUID().toString();

    public static SessionContext getInstance() {
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }
}
