/*
 * Body for ApiService.muteConf. The billing code selects the conference, and confMuted set to true
 * mutes the whole conference while false unmutes it.
 */
package com.jalmeto.telconf.data.entity.request;

public class MuteConfRequest {
    private String billingCode;

    /**
     * true会议静音
     * false会议解除静音
     * */
    private boolean confMuted;

    public MuteConfRequest(String billingCode, boolean confMuted) {
        this.billingCode = billingCode;
        this.confMuted = confMuted;
    }


    public String getBillingCode() {
        return billingCode;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    public boolean isConfMuted() {
        return confMuted;
    }

    public void setConfMuted(boolean confMuted) {
        this.confMuted = confMuted;
    }
}
