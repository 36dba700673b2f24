package util;

/**
 * Stand-in for a callback type of a served library that the lambda group implements but whose
 * owner is not identified: no method of it is implemented there, so it names no members.
 */
public final class CallbackRegistry {

    private CallbackRegistry() {
    }

    public interface Listener {
    }
}
