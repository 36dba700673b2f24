package com.celeraone.connector.sdk.remoting;

/**
 * Stand-in for the CeleraOne C1 connector SDK (com.celeraone.connector.sdk), which is not served:
 * a call the service answered with an error; the message carries the service's reason.
 */
public class WebServiceException extends Exception {
    private final int status;

    public WebServiceException(int status, String message) {
        super(message);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
