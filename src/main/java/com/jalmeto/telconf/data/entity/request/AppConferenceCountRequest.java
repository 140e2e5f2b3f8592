package com.jalmeto.telconf.data.entity.request;

/**
 * Body for hasConferenceBetween: both dates are "yyyy-MM-dd".
 */
public class AppConferenceCountRequest {

    private String startDate;
    private String endDate;

    public AppConferenceCountRequest(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
