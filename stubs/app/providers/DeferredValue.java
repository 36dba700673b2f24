package app.providers;

import app.sdk.NoOpHandler;

/**
 * Stand-in for the constants of Firebase's OptionalProvider (private there): the handler that
 * ignores the value.
 */
public final class DeferredValue {

    public static final NoOpHandler NO_OP_HANDLER = value -> { };

    private DeferredValue() {
    }
}
