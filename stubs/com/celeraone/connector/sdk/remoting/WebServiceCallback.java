package com.celeraone.connector.sdk.remoting;

/**
 * Stand-in for the CeleraOne C1 connector SDK (com.celeraone.connector.sdk), which is not served:
 * the outcome of one connector call. The stand-in calls it on the main thread.
 */
public interface WebServiceCallback<T> {
    void onCancel();

    void onFailure(Exception exception);

    void onSuccess(ApiResponseStatus status, T response);
}
