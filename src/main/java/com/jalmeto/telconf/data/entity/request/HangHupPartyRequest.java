package com.jalmeto.telconf.data.entity.request;

import java.util.List;

/**
 * Body for hangHupParty: the party ids to hang up.
 */
public class HangHupPartyRequest {

    private String billingCode;
    private List<String> partyIds;

    public HangHupPartyRequest(String billingCode, List<String> partyIds) {
        this.billingCode = billingCode;
        this.partyIds = partyIds;
    }
}
