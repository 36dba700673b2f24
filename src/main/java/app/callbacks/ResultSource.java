package app.callbacks;

/**
 * Interface for async methods with callback functions.
 */
public interface ResultSource<T> {

    /**
     * Receives the outcome of an async call as one ResultValue.
     */
    interface ResultListener<T> {
        void onResult(ResultValue<T> resultValue);
    }
}
