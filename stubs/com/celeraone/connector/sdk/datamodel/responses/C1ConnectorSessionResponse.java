/*
 * Holds one session response whose id, user and master data are set at construction; each getter
 * returns the same nested object every time.
 */
package com.celeraone.connector.sdk.datamodel.responses;

/**
 * Stand-in for the CeleraOne C1 connector SDK (com.celeraone.connector.sdk), which is not served:
 * a logged-in session with its user and master data.
 */
public class C1ConnectorSessionResponse {
    private final Session session = new Session();

    public C1ConnectorSessionResponse(String sessionId, String userId, String state, String firstName, String lastName, String email) {
        session.id = sessionId;
        session.user.id = userId;
        session.user.state = state;
        session.masterdata.first_name = firstName;
        session.masterdata.last_name = lastName;
        session.masterdata.email = email;
    }

    public Session getSession() {
        return session;
    }

    public static class Session {
        private String id;
        private final User user = new User();
        private final Masterdata masterdata = new Masterdata();

        public String getId() {
            return id;
        }

        public User getUser() {
            return user;
        }

        public Masterdata getMasterdata() {
            return masterdata;
        }
    }

    public static class User {
        private String id;
        private String state;

        public String getId() {
            return id;
        }

        public String getState() {
            return state;
        }
    }

    public static class Masterdata {
        private String first_name;
        private String last_name;
        private String email;
        private String gender;

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getEmail() {
            return email;
        }

        public String getGender() {
            return gender;
        }
    }
}
