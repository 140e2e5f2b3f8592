/*
 * Body for ApiService.muteParty. A single partyMuted flag applies to every id in partyIds, so
 * muting some parties and unmuting others takes separate requests. The constructor stores the
 * caller's id list by reference, not as a copy, and an empty or null list is stored without any
 * check.
 */
package com.jalmeto.telconf.data.entity.request;

import java.util.List;

public class MutePartyRequest {

    private String billingCode;

    /**
     * true 与会者设置静音
     * false 解除与会者静音
     * */
    private boolean partyMuted;

    /**
     * 与会者id列表
     * */
    private List<String> partyIds;

    public MutePartyRequest(String billingCode, boolean partyMuted, List<String> partyIds) {
        this.billingCode = billingCode;
        this.partyMuted = partyMuted;
        this.partyIds = partyIds;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    public boolean isPartyMuted() {
        return partyMuted;
    }

    public void setPartyMuted(boolean partyMuted) {
        this.partyMuted = partyMuted;
    }

    public List<String> getPartyIds() {
        return partyIds;
    }

    public void setPartyIds(List<String> partyIds) {
        this.partyIds = partyIds;
    }
}
