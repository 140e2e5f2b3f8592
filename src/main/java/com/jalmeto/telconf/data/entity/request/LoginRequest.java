package com.jalmeto.telconf.data.entity.request;

/**
 * Body for login. The fields are named by what LoginActivity passes in: the user name, the
 * password and the check code typed by the user.
 */
public class LoginRequest {

    private String username;
    private String password;
    private String checkCode;

    public LoginRequest(String username, String password, String checkCode) {
        this.username = username;
        this.password = password;
        this.checkCode = checkCode;
    }
}
