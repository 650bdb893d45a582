package sdk.base.core.session.manager;

import app.assets.MmkvStore;
import app.sdk.bootstrap.SdkManager;
import sdk.core.internal.log.logger.LogcatLogger;
import sdk.core.internal.log.logger.LogManager;

/**
 * The game's running session as the engine's log bridge reads it: there once the SDK has started, its values
 * kept in the app's store; logging is on while the app's logcat logger is.
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();
    private final Session session = new Session();

    public static SessionManager getInstance() {
        return instance;
    }

    /** The running session; null before the SDK has started. */
    public Session getSession() {
        return SdkManager.getInstance().isInitStarted() ? session : null;
    }

    /** Whether the app's debug logging is on ({@link LogManager#setDebugEnabled}). */
    public boolean isLoggingEnabled() {
        LogcatLogger logger = LogManager.getInstance().logger;
        return logger != null && logger.enabled;
    }

    public static class Session {
        /** The session's value under the key, or the default when it holds none. */
        public String getSessionValue(String key, String defaultValue) {
            return MmkvStore.getString(key, defaultValue);
        }
    }
}
