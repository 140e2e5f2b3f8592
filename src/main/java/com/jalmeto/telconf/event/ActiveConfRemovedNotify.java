package com.jalmeto.telconf.event;

/**
 * Push CONF_DEL: the conference of this billing code is over.
 */
public class ActiveConfRemovedNotify {
    private String msgId;
    private String confId;
    private String billingCode;

    public String getBillingCode() {
        return billingCode;
    }
}
