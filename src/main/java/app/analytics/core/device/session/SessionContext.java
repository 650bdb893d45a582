package app.analytics.core.device.session;

import java.util.UUID;

/** The analytics session of this run of the app: its id, and the key its account settings are kept under. */
public class SessionContext {
    private static final SessionContext instance = new SessionContext();

    public String host;
    private final String sessionId = UUID.randomUUID().toString();

    public static SessionContext getInstance() {
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }
}
