package com.jalmeto.telconf.data.entity.request;

import java.util.List;

/**
 * Body for addBatchParty: the ids of the phone book contacts to call in.
 */
public class BatchPartyRequest {

    private String billingCode;
    private List<Integer> phoneBookIds;

    public BatchPartyRequest(String billingCode, List<Integer> phoneBookIds) {
        this.billingCode = billingCode;
        this.phoneBookIds = phoneBookIds;
    }
}
