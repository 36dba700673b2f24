package com.celeraone.connector.sdk.model;

/**
 * Stand-in for the CeleraOne C1 connector SDK (com.celeraone.connector.sdk), which is not served:
 * the ids of the logged-in user and session; all null while nobody is logged in.
 */
public class UserModel {
    private final String sessionServiceId;
    private final String userId;
    private final String sessionId;

    public UserModel(String sessionServiceId, String userId, String sessionId) {
        this.sessionServiceId = sessionServiceId;
        this.userId = userId;
        this.sessionId = sessionId;
    }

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
