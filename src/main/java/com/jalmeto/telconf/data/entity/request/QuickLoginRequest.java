package com.jalmeto.telconf.data.entity.request;

/**
 * Body for quickLogin. The fields are named by what LoginActivity passes in: the conference pass
 * code, the check code typed by the user and the phone number.
 */
public class QuickLoginRequest {

    private String passCode;
    private String checkCode;
    private String phone;

    public QuickLoginRequest(String passCode, String checkCode, String phone) {
        this.passCode = passCode;
        this.checkCode = checkCode;
        this.phone = phone;
    }
}
