package com.jalmeto.telconf.event;

/**
 * Push PARTY_ATTR: what changed for one person. Fields the push leaves out stay null (false for
 * talkerState); muteState is boxed because null means "no mute info", unlike ConfAttrsNotify.
 */
public class PartyAttrsNotify {
    private String msgId;
    private String confId;
    private String billingCode;
    private String partyId;
    private String partyName;
    private String phone;
    /**
     * "0" gone, "2" dialling, "3" joined.
     */
    private String connectState;
    private String disconnectReason;
    /**
     * "0" participant, "2" host.
     */
    private String role;
    private boolean talkerState;
    private Boolean muteState;

    public String getBillingCode() {
        return billingCode;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPhone() {
        return phone;
    }

    public String getConnectState() {
        return connectState;
    }

    public String getDisconnectReason() {
        return disconnectReason;
    }

    public String getRole() {
        return role;
    }

    public boolean isTalkerState() {
        return talkerState;
    }

    public Boolean isMuteState() {
        return muteState;
    }
}
