package app.callback;

/**
 * Takes a value and answers with a result, for example a receiver's callback or a query step.
 */
public interface ResultCallback {

    Object apply(Object value);
}
