package errors;

import io.reactivex.functions.Consumer;

import logging.Logger;

/**
 * The error consumer of the app's Rx subscriptions: a failed load is logged, and the screen keeps
 * what it shows.
 */
public final class ErrorHandler {

    public static final Consumer<Throwable> DEFAULT = Logger::log;

    private ErrorHandler() {
    }
}
