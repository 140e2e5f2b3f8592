package com.jalmeto.telconf.data.entity.request;

/**
 * Body for addParty: one person to call into the conference. role is "0" (participant) or "2"
 * (host).
 */
public class AddPartyRequest {

    private String billingCode;
    private String partyName;
    private String phone;
    private String role;

    public AddPartyRequest(String billingCode, String partyName, String phone, String role) {
        this.billingCode = billingCode;
        this.partyName = partyName;
        this.phone = phone;
        this.role = role;
    }
}
