package app.log;

/**
 * Receives the log lines of a TagLogger.
 */
public interface LogSink {
    void log(int level, String tag, String logMessage);
}
