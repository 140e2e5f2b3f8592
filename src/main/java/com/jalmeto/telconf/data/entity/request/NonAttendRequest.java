/*
 * Body for ApiService.nonattendance. Only billingCode comes from the constructor; the boxed Long
 * id stays null unless setId is called.
 */
package com.jalmeto.telconf.data.entity.request;

public class NonAttendRequest {

    private Long id;

    private String billingCode;

    public NonAttendRequest(String billingCode) {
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
