package com.jalmeto.telconf.event;

/**
 * Push PARTY_ADD: a person was added to the conference of this billing code.
 */
public class PartyAddedNotify {
    private String msgId;
    private String confId;
    private String billingCode;
    private String partyId;
    private String partyName;
    private String phone;
    private String role;
}
