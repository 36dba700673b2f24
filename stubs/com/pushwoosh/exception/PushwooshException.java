package com.pushwoosh.exception;

/**
 * Stand-in for the Pushwoosh client API of newer releases than the served com.pushwoosh:pushwoosh 4.12.2, whose API has none of these members:
 * a failed call.
 */
public class PushwooshException extends Exception {
    public PushwooshException(String message) {
        super(message);
    }

    public PushwooshException(String message, Throwable cause) {
        super(message, cause);
    }
}
