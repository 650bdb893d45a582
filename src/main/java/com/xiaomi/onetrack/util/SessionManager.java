package com.xiaomi.onetrack.util;

import java.util.UUID;

/** One session per process: the id that the events of this run carry. */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private final String sessionId = UUID.randomUUID().toString();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getSessionInfo() {
        return sessionId;
    }
}
