/*
 * Formats messages with an optional prefix and sends them, under one fixed tag, to a sink that
 * every sending method and isLoggable casts to AndroidLogger, so the sink must be one. Errors go
 * out at level 4 with a stack trace, warnings at level 3, and debug lines at level 1 only when
 * isLoggable allows.
 */
package app.log;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class TagLogger {
    public final LogSink sink;
    public final String tag;
    public final String prefix;

    public TagLogger(LogSink logSink, String tag2, String prefix2) {
        this.sink = logSink;
        this.tag = tag2;
        this.prefix = prefix2;
    }

    public final boolean isLoggable() {
        // True only when the sink's threshold is 1 or less; with AndroidLogger's 2, 2 - 1 = 1 > 0,
        // so debug output is skipped.
        return ((AndroidLogger) this.sink).level - 1 <= 0;
    }

    public final void logError(String message, Throwable systemException) {
        String logLine = format(message) + "\n" + stackTraceToString(systemException);

        LogSink logSink = this.sink;
        String str = this.tag;
        System.currentTimeMillis();
        ((AndroidLogger) logSink).log(4, str, logLine);
    }

    public final void logWarning(String message) {
        String logLine = format(message);

        LogSink logSink = this.sink;
        String str = this.tag;
        System.currentTimeMillis();
        ((AndroidLogger) logSink).log(3, str, logLine);
    }

    public final void logDebug(String message, Throwable systemException, Object... params) {
        if (isLoggable()) {
            String logLine = format(message, params);
            // A null throwable is allowed here, while logError needs a non-null one because it
            // prints a trace unconditionally.
            if (systemException != null) {
                StringBuilder builder = new StringBuilder(logLine).append("\n");
                builder.append(stackTraceToString(systemException));
                logLine = builder.toString();
            }
            LogSink logSink = this.sink;
            String str = this.tag;
            System.currentTimeMillis();
            ((AndroidLogger) logSink).log(1, str, logLine);
        }
    }

    public final String format(String message, Object... params) {
        // String.format runs only when parameters are given, so a message containing % passes
        // unchanged from logError and logWarning, which pass none.
        if (params.length > 0) {
            message = String.format(message, params);
        }

        String str = this.prefix;
        if (str != null) {
            message = str + " - " + message;
        }

        return message;
    }

    public static String stackTraceToString(Throwable systemException) {
        StringWriter writer = new StringWriter();
        systemException.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
