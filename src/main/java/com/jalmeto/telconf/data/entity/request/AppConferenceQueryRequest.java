package com.jalmeto.telconf.data.entity.request;

/**
 * Body for queryConferenceList: conferences dated from startDate to endDate ("yyyy-MM-dd"), one
 * page of them.
 */
public class AppConferenceQueryRequest {

    private String startDate;
    private String endDate;
    private int pageNum;
    private int pageSize;

    public AppConferenceQueryRequest(String startDate, String endDate, int pageNum, int pageSize) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
