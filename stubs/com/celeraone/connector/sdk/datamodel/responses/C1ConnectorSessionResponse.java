package com.celeraone.connector.sdk.datamodel.responses;

/**
 * Stand-in for the CeleraOne C1 connector SDK (com.celeraone.connector.sdk), which is not served:
 * a logged-in session with its user and master data. The stand-in creates no session, so it never
 * answers with one.
 */
public class C1ConnectorSessionResponse {
    private Session session;

    public Session getSession() {
        return session;
    }

    public static class Session {
        private String id;
        private User user;
        private Masterdata masterdata;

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
