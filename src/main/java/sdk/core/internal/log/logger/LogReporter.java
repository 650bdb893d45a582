/*
 * Receives one log record: priority, tag, message and an optional throwable.
 */
package sdk.core.internal.log.logger;

/**
 * 转发日志处理
 * */
public interface LogReporter {
    void report(int level, String tag, String message, Throwable throwable);
}
