package com.celeraone.connector.sdk.model;

/**
 * Stand-in for the CeleraOne C1 connector SDK (com.celeraone.connector.sdk), which is not served:
 * the ids of the logged-in user and session; all null while nobody is logged in, which with the
 * stand-in is always.
 */
public class UserModel {
    private String sessionServiceId;
    private String userId;
    private String sessionId;

    public String getSessionServiceId() {
        return sessionServiceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
