/*
 * Holds the body sent when saving a conference through ApiService.saveConference. It covers
 * billing and customer codes, the schedule (date, start and end time, minutes, zone, period), host
 * and participant pass codes, the SMS and email notice switches with their template codes and
 * texts, and the participant list. It is a plain mutable bean with only the implicit no-argument
 * constructor. Nothing is validated or derived, so the caller must set every value it wants sent
 * before passing the object on.
 */
package com.jalmeto.telconf.data.entity.request;

import java.util.List;

public class AppConferenceRequest {

    /**
     * ACM客户代码
     * */
    private String accountBillingCode;

    /**
     * ACM会议id
     * */
    private int acmConfId;

    /**
     * A primitive int, so it reads as 0 when never set. The same holds for every int field in this
     * class: none can express "absent" the way the String fields can with null.
     */
    private int advanceMinutes;

    private String attendType;

    /**
     * 计费代码
     * */
    private String billingCode;

    /**
     * Dates and times are plain Strings stored exactly as given; this class does no parsing or
     * format checking.
     */
    private String confDate;

    private int confMinutes;

    private String conferenceNameChina;

    private String contractId;

    private String customerCode;

    private int emailNotice;

    /**
     * 主持人的验证码
     * */
    private String hostPassCode;

    private int id;

    private int isNeedPin;

    /**
     * 与会者的验证码
     * */
    private String participantPassCode;

    private int parties;

    private int periodId;

    /**
     * 当前产品类型
     * */
    private String productType;

    private String requestModule;

    /**
     * 请求编号
     * */
    private String requestNo;

    private String requestTime;

    private int smsNotice;

    /**
     * 发起人
     * */
    private String sponsor;

    /**
     * 开始时间
     * */
    private String startTime;

    private int userId;

    /**
     * 时区
     * */
    private String zone;

    /**
     * 高级选项中的填写邮件与短信内容
     * */
    private String smsTemplateContent;
    /**
     * The email counterpart of smsTemplateContent. The doc comment above names both, but it
     * attaches only to smsTemplateContent.
     */
    private String emailTemplateContent;

    /**
     * 与会者列表
     * */
    private List<ParticipantListBean> participantList;

    /**
     * Set independently of startTime and confMinutes; this class never checks that the three
     * agree.
     */
    private String endTime;

    public String getAccountBillingCode() {
        return accountBillingCode;
    }

    public void setAccountBillingCode(String accountBillingCode) {
        this.accountBillingCode = accountBillingCode;
    }

    public int getAcmConfId() {
        return acmConfId;
    }

    public void setAcmConfId(int acmConfId) {
        this.acmConfId = acmConfId;
    }

    public int getAdvanceMinutes() {
        return advanceMinutes;
    }

    public void setAdvanceMinutes(int advanceMinutes) {
        this.advanceMinutes = advanceMinutes;
    }

    public String getAttendType() {
        return attendType;
    }

    public void setAttendType(String attendType) {
        this.attendType = attendType;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    public String getConfDate() {
        return confDate;
    }

    public void setConfDate(String confDate) {
        this.confDate = confDate;
    }

    public int getConfMinutes() {
        return confMinutes;
    }

    public void setConfMinutes(int confMinutes) {
        this.confMinutes = confMinutes;
    }

    public String getConferenceNameChina() {
        return conferenceNameChina;
    }

    public void setConferenceNameChina(String conferenceNameChina) {
        this.conferenceNameChina = conferenceNameChina;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public int getEmailNotice() {
        return emailNotice;
    }

    public void setEmailNotice(int emailNotice) {
        this.emailNotice = emailNotice;
    }

    /**
     * Reads emailTemplateCode, which is declared further down. This is legal because a field is
     * visible to every method of its class, whatever its position.
     */
    public String getEmailTemplateCode() {
        return emailTemplateCode;
    }

    public void setEmailTemplateCode(String emailTemplateCode) {
        this.emailTemplateCode = emailTemplateCode;
    }

    private String emailTemplateCode;

    public String getEmailTemplateContent() {
        return emailTemplateContent;
    }

    public void setEmailTemplateContent(String emailTemplateContent) {
        this.emailTemplateContent = emailTemplateContent;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getHostPassCode() {
        return hostPassCode;
    }

    public void setHostPassCode(String hostPassCode) {
        this.hostPassCode = hostPassCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsNeedPin() {
        return isNeedPin;
    }

    public void setIsNeedPin(int isNeedPin) {
        this.isNeedPin = isNeedPin;
    }

    public String getParticipantPassCode() {
        return participantPassCode;
    }

    public void setParticipantPassCode(String participantPassCode) {
        this.participantPassCode = participantPassCode;
    }

    public int getParties() {
        return parties;
    }

    public void setParties(int parties) {
        this.parties = parties;
    }

    public int getPeriodId() {
        return periodId;
    }

    public void setPeriodId(int periodId) {
        this.periodId = periodId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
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

    public String getSmsTemplateCode() {
        return smsTemplateCode;
    }

    public void setSmsTemplateCode(String smsTemplateCode) {
        this.smsTemplateCode = smsTemplateCode;
    }

    public String getSmsTemplateContent() {
        return smsTemplateContent;
    }

    public void setSmsTemplateContent(String smsTemplateContent) {
        this.smsTemplateContent = smsTemplateContent;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    /**
     * Like emailTemplateCode, declared after its own accessors, which changes nothing about what
     * they read or write.
     */
    private String smsTemplateCode;

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter what this
     * request will carry.
     */
    public List<ParticipantListBean> getParticipantList() {
        return participantList;
    }

    /**
     * Keeps the caller's list reference unchanged; a null list is simply stored.
     */
    public void setParticipantList(List<ParticipantListBean> participantList) {
        this.participantList = participantList;
    }
}
