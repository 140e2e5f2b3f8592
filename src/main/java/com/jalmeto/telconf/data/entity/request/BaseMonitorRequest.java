/*
 * Carries only a billing code, given at construction, as the body for the monitor calls overConf
 * and attendance.
 */
package com.jalmeto.telconf.data.entity.request;

public class BaseMonitorRequest {

    private String billingCode;

    public BaseMonitorRequest(String billingCode) {
        this.billingCode = billingCode;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }
}
