package com.celeraone.connector.sdk.remoting;

/**
 * Stand-in for the CeleraOne C1 connector SDK (com.celeraone.connector.sdk), which is not served:
 * the HTTP status of a successful call.
 */
public class ApiResponseStatus {
    private final int statusCode;

    public ApiResponseStatus(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
