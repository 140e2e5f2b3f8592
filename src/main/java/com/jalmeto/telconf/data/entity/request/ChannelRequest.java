/*
 * Wraps a single billing code set at construction. The channel lookup in ApiService instead sends
 * its billing code as a query parameter.
 */
package com.jalmeto.telconf.data.entity.request;

public class ChannelRequest {

    private String billingCode;

    public ChannelRequest(String billingCode) {
        this.billingCode = billingCode;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }
}
