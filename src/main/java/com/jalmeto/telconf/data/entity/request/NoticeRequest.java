/*
 * Body for ApiService.noticeConference, which sends a notice by SMS or email for one conference
 * id. The constructor fills id and the two int notice switches; requestModule, requestNo and
 * requestTime stay null until their setters run. Unlike the boxed Long ids in the monitor
 * requests, id here is a primitive int.
 */
package com.jalmeto.telconf.data.entity.request;

public class NoticeRequest {


    private String requestModule;

    /**
     * 请求编号
     * */
    private String requestNo;

    private String requestTime;

    /**
     * 发送消息的id
     * */
    private int id;

    private int smsNotice;

    private int emailNotice;

    public NoticeRequest(int id, int smsNotice, int emailNotice) {
        this.id = id;
        this.smsNotice = smsNotice;
        this.emailNotice = emailNotice;
    }

    public int getEmailNotice() {
        return emailNotice;
    }

    public void setEmailNotice(int emailNotice) {
        this.emailNotice = emailNotice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRequestModule() {
        return requestModule;
    }

    public void setRequestModule(String requestModule) {
        this.requestModule = requestModule;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public int getSmsNotice() {
        return smsNotice;
    }

    public void setSmsNotice(int smsNotice) {
        this.smsNotice = smsNotice;
    }


}
