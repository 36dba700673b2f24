package app.sdk;

import app.callbacks.ResultSource;

/**
 * Stand-in for Firebase's no-op deferred handler type (OptionalProvider's, private there): a
 * handler that ignores the value.
 */
public interface NoOpHandler extends ResultSource.ResultListener<Object> {
}
