package analytics;

/**
 * Stand-in for the Facebook SDK class whose posted event logging is guarded by the SDK's crash
 * shield (served, not identified): only its class is used, as the key of that guard.
 */
public final class EventLoggingHelper {

    private EventLoggingHelper() {
    }
}
