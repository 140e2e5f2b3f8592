package com.jalmeto.telconf.data.entity.request;

/**
 * Body for alterParty. role stays null until setRole is called.
 */
public class AlterPartyRequest {

    private String billingCode;
    private String partyId;
    private String role;

    public AlterPartyRequest(String billingCode, String partyId) {
        this.billingCode = billingCode;
        this.partyId = partyId;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
