package app.callbacks;

import com.google.firebase.inject.Provider;

/**
 * Interface for async methods with callback functions.
 */
public interface ResultSource<T> {

    /**
     * Receives the outcome of an async call as one ResultValue.
     */
    interface ResultListener<T> {
        void onResult(Provider<T> resultValue);
    }
}
