package com.jalmeto.telconf.data.entity.response;

/**
 * Answer of login and quickLogin.
 */
public class LoginResponse {

    private String token;
    private String billingCode;
    private UserBean user;

    public String getToken() {
        return token;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * role is ADMIN, NORMAL or VISITOR; conferenceRole is HOST or PARTICIPANT.
     */
    public static class UserBean {
        private String role;
        private String conferenceRole;
        private String passCode;

        public String getRole() {
            return role;
        }

        public String getConferenceRole() {
            return conferenceRole;
        }

        public String getPassCode() {
            return passCode;
        }
    }
}
