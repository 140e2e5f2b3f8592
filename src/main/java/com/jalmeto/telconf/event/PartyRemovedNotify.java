package com.jalmeto.telconf.event;

/**
 * Push PARTY_DEL: a person left the conference of this billing code.
 */
public class PartyRemovedNotify {
    private String msgId;
    private String confId;
    private String billingCode;
    private String partyId;

    public String getBillingCode() {
        return billingCode;
    }

    public String getPartyId() {
        return partyId;
    }
}
