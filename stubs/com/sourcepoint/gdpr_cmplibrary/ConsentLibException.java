package com.sourcepoint.gdpr_cmplibrary;

/**
 * Stand-in for ConsentLibException of the consent library (com.sourcepoint.cmplibrary), which is
 * not served: what went wrong while showing the consent message.
 */
public class ConsentLibException extends Exception {

    public final String consentLibErrorMessage;

    public ConsentLibException(Throwable cause, String message) {
        super(message, cause);
        this.consentLibErrorMessage = message;
    }
}
