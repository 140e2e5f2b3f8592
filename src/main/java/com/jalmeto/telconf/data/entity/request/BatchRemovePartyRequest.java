package com.jalmeto.telconf.data.entity.request;

import java.util.List;

/**
 * Body for batchRemoveParty. The list holds phone numbers, not party ids.
 */
public class BatchRemovePartyRequest {

    private String billingCode;
    private List<String> phones;

    public BatchRemovePartyRequest(String billingCode, List<String> phones) {
        this.billingCode = billingCode;
        this.phones = phones;
    }
}
