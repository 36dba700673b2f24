/*
 * Collects diagnostic state about session setup: three progress flags, the function currently
 * running, the first and latest recorded exceptions and a network error. toString renders them as
 * numbered lines for a log or report, turning each throwable into its full stack trace.
 */
package app.login;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class SessionDebugState {

    public boolean isConfigLoaded;
    public boolean isDeviceRegistered;
    public boolean isC1ServiceSessionValidated;

    public String processingFunction;

    public Exception firstException;
    public Exception lastException;
    public Throwable networkError;

    public static String stackTraceToString(Throwable throwable) {
        // Null gives null, which toString prints as the text "null".
        if(throwable==null) return null;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        String sStackTrace = sw.toString(); // stack trace as a string
        return sStackTrace;
    }

    /**
     * The first exception is kept once set, while the last is overwritten each time; after
     * recording A and then B, first is A and last is B.
     */
    public void recordException(Exception exception) {
        if (firstException == null) {
            firstException = exception;
        }
        lastException = exception;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append("--- 0) processingFunction: " + processingFunction);
        buf.append(",\n");
        buf.append("--- 1) isConfigLoaded: " + isConfigLoaded);
        buf.append(",\n");
        buf.append("--- 2) isDeviceRegistered: " + isDeviceRegistered);
        buf.append(",\n");
        buf.append("--- 3) isC1ServiceSessionValidated: " + isC1ServiceSessionValidated);
        buf.append(",\n");
        buf.append("--- 4) firstException: " + stackTraceToString(firstException));
        buf.append(",\n");
        buf.append("--- 5) lastException: " + stackTraceToString(lastException));
        buf.append(",\n");
        buf.append("--- 6) networkError: " + stackTraceToString(networkError));

        return buf.toString();
    }
}
