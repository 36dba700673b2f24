package com.pushwoosh.function;

/**
 * Stand-in for the Pushwoosh client API of newer releases than the served com.pushwoosh:pushwoosh 4.12.2, whose API has none of these members:
 * the data of a successful call, or the exception of a failed one.
 */
public class Result<T, E extends Exception> {
    private final T data;
    private final E exception;

    private Result(T data, E exception) {
        this.data = data;
        this.exception = exception;
    }

    public static <T, E extends Exception> Result<T, E> fromData(T data) {
        return new Result<>(data, null);
    }

    public static <T, E extends Exception> Result<T, E> fromException(E exception) {
        return new Result<>(null, exception);
    }

    public boolean isSuccess() {
        return exception == null;
    }

    public T getData() {
        return data;
    }

    public E getException() {
        return exception;
    }
}
