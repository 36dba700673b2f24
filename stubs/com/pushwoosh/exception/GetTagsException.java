package com.pushwoosh.exception;

/**
 * Stand-in for the Pushwoosh client API of newer releases than the served com.pushwoosh:pushwoosh 4.12.2, whose API has none of these members:
 * a failed read of the device's tags.
 */
public class GetTagsException extends PushwooshException {
    public GetTagsException(String message, Throwable cause) {
        super(message, cause);
    }
}
