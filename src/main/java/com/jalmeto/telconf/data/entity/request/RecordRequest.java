/*
 * Body for ApiService.record, pairing the billing code with a recording state. Both values are
 * Strings set at construction, and this class does not restrict which values state may hold.
 */
package com.jalmeto.telconf.data.entity.request;

public class RecordRequest {

    private String billingCode;

    /**
     * 录制状态
     * */
    private String state;

    public RecordRequest(String billingCode, String state) {
        this.billingCode = billingCode;
        this.state = state;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
