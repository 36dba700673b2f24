package com.pushwoosh.function;

/**
 * Stand-in for the Pushwoosh client API of newer releases than the served com.pushwoosh:pushwoosh 4.12.2, whose API has none of these members:
 * receives the result of an asynchronous call.
 */
public interface Callback<T, E extends Exception> {
    void process(Result<T, E> result);
}
