/*
 * Body for ApiService.queryMonitorConf. The constructor sets only billingCode; id is a boxed Long,
 * so it stays null until setId is called.
 */
package com.jalmeto.telconf.data.entity.request;

public class ConfRequest {

    private String billingCode;

    private Long id;

    public ConfRequest(String billingCode) {
        this.billingCode = billingCode;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
