package com.jalmeto.telconf.event;

/**
 * Push CONF_ADD: a conference of this billing code became active.
 */
public class ActiveConfAddedNotify {
    private String msgId;
    private String confId;
    private String billingCode;
}
