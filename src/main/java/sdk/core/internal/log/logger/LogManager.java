/*
 * Process-wide logging entry point. Each record is first passed whole to an optional reporter. It
 * is then split into 3000-character pieces and handed to a LogcatLogger. Whitelisted tags and the
 * debug switch are passed through to that logger.
 */
package sdk.core.internal.log.logger;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 捕获日志管理
 * */
public class LogManager {

    /**
     * Held only while getInstance creates the shared instance.
     */
    public static ReentrantLock lock = new ReentrantLock();
    /**
     * Declared volatile so a thread that skips the lock still sees a fully built instance.
     */
    public static volatile LogManager instance;
    public LogcatLogger logger = new LogcatLogger();

    public LogReporter reporter;

    public LogManager() {
    }

    /**
     * Double-checked locking: the second null test stops two threads that both passed the first
     * test from each building an instance.
     */
    public static LogManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new LogManager();
            }
            lock.unlock();
        }

        return instance;
    }

    /**
     * The reporter receives the full message, even an empty or null one, before the emptiness
     * check; only the logcat path drops those. For a 7000-character message, n = (7000 + 2999) /
     * 3000 = 3, giving pieces 0–3000, 3000–6000 and 6000–7000, each sent with the same tag and
     * throwable.
     */
    public void log(int priority, String tag, String msg, Throwable tr ) {
        if (reporter != null) {

            reporter.report(priority, tag, msg, tr );
        }
        if (logger != null) {

            if (TextUtils.isEmpty(msg)) {
                return;
            }
            // split long messages into chunks of 3000 characters
            int n = (msg.length() + 2999) / 3000;
            if (n >= 1) {
                for (int i = 0; i < n; i++) {
                    String str;
                    if (i == n - 1) {
                        str = msg.substring(3000 * i);
                    } else {
                        str = msg.substring(3000 * i, 3000 * (i+1));
                    }

                    logger.report(priority, tag, str, tr );
                }
            } else {
                logger.report(priority, tag, msg, tr );
            }
        }
    }

    public void addWhitelistTags(List<String> tags) {

        LogcatLogger.addWhitelistTags(tags);
    }



    public void setDebugEnabled(boolean enable ) {

        if (logger != null) {
            logger.setDebugEnabled(enable );
        }
    }

}
