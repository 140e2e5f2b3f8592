/*
 * Carries one conference booking as a mutable bean: scheduling values, pass codes, notice
 * templates, ownership codes and the participant list, each exposed through a plain getter and
 * setter with no checks. All dates and times are kept as raw strings and are never parsed or
 * compared here, so their format is whatever the producer supplied. Numeric fields default to 0
 * and object fields to null until set. The class defines no equals, hashCode or toString of its
 * own, so instances compare by identity.
 */
package com.jalmeto.telconf.data.entity.response;

import com.jalmeto.telconf.data.entity.request.ParticipantListBean;

import java.util.List;

public class AppConferenceDTO {

    /**
     * acmConfId and id are separate ints with no link kept between them. Both stay 0 until set, so
     * a real 0 can't be told apart from an unset value.
     */
    private int acmConfId;
    private int advanceMinutes;
    private String attendType;
    private String billingCode;
    /**
     * confDate, createTime, startTime, endTime and updateTime are plain strings. endTime is not
     * derived from startTime and confMinutes, so changing one does not update the others.
     */
    private String confDate;
    /**
     * confMinutes and advanceMinutes accept any int, including zero or negative values, and no
     * limit is checked here.
     */
    private int confMinutes;
    private String conferenceNameChina;
    private String createTime;
    private String customerCode;
    private String emailTemplateCode;
    private String emailTemplateContent;
    private String endTime;
    private String hostPassCode;
    private int id;
    /**
     * isNeedPin is an int rather than a boolean, so any value can be stored and returned
     * unchanged, not only 0 or 1.
     */
    private int isNeedPin;
    private String noticeType;
    private String participantPassCode;
    /**
     * parties is a count held apart from participantList, and setting the list does not update it.
     * The two may therefore disagree, for example parties 5 with a list of 3 entries.
     */
    private int parties;
    private int periodId;
    private String productType;
    /**
     * The SMS and email template codes and contents are set independently, and nothing here fills
     * a content from its code.
     */
    private String smsTemplateCode;
    private String smsTemplateContent;
    private String sponsor;
    private String startTime;
    private String updateTime;
    private String userId;
    private String zone;
    /**
     * participantList starts as null, not an empty list, so code that iterates it must handle
     * null.
     */
    private List<ParticipantListBean> participantList;

    public int getAcmConfId() {
        return this.acmConfId;
    }

    public void setAcmConfId(int acmConfId) {
        this.acmConfId = acmConfId;
    }

    public int getAdvanceMinutes() {
        return this.advanceMinutes;
    }

    public void setAdvanceMinutes(int advanceMinutes) {
        this.advanceMinutes = advanceMinutes;
    }

    public String getAttendType() {
        return this.attendType;
    }

    public void setAttendType(String attendType) {
        this.attendType = attendType;
    }

    public String getBillingCode() {
        return this.billingCode;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    public String getConfDate() {
        return this.confDate;
    }

    public void setConfDate(String confDate) {
        this.confDate = confDate;
    }

    public int getConfMinutes() {
        return this.confMinutes;
    }

    public void setConfMinutes(int confMinutes) {
        this.confMinutes = confMinutes;
    }

    public String getConferenceNameChina() {
        return this.conferenceNameChina;
    }

    public void setConferenceNameChina(String conferenceNameChina) {
        this.conferenceNameChina = conferenceNameChina;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCustomerCode() {
        return this.customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getEmailTemplateCode() {
        return this.emailTemplateCode;
    }

    public void setEmailTemplateCode(String emailTemplateCode) {
        this.emailTemplateCode = emailTemplateCode;
    }

    public String getEmailTemplateContent() {
        return this.emailTemplateContent;
    }

    public void setEmailTemplateContent(String emailTemplateContent) {
        this.emailTemplateContent = emailTemplateContent;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getHostPassCode() {
        return this.hostPassCode;
    }

    public void setHostPassCode(String hostPassCode) {
        this.hostPassCode = hostPassCode;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsNeedPin() {
        return this.isNeedPin;
    }

    public void setIsNeedPin(int isNeedPin) {
        this.isNeedPin = isNeedPin;
    }

    public String getNoticeType() {
        return this.noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getParticipantPassCode() {
        return this.participantPassCode;
    }

    public void setParticipantPassCode(String participantPassCode) {
        this.participantPassCode = participantPassCode;
    }

    public int getParties() {
        return this.parties;
    }

    public void setParties(int parties) {
        this.parties = parties;
    }

    public int getPeriodId() {
        return this.periodId;
    }

    public void setPeriodId(int periodId) {
        this.periodId = periodId;
    }

    public String getProductType() {
        return this.productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getSmsTemplateCode() {
        return this.smsTemplateCode;
    }

    public void setSmsTemplateCode(String smsTemplateCode) {
        this.smsTemplateCode = smsTemplateCode;
    }

    public String getSmsTemplateContent() {
        return this.smsTemplateContent;
    }

    public void setSmsTemplateContent(String smsTemplateContent) {
        this.smsTemplateContent = smsTemplateContent;
    }

    public String getSponsor() {
        return this.sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getZone() {
        return this.zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding to or removing from the
     * returned list changes this object's list.
     */
    public List<ParticipantListBean> getParticipantList() {
        return participantList;
    }

    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to that list
     * show through getParticipantList.
     */
    public void setParticipantList(List<ParticipantListBean> participantList) {
        this.participantList = participantList;
    }
}
