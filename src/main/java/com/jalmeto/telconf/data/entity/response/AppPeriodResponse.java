/*
 * Describes one recurring conference period as a mutable bean: a date range, daily start and end
 * times, recurrence settings, pass codes, notice templates and ownership codes, each reachable
 * through a plain getter and setter. The class holds values only. It never expands the recurrence
 * into dates, parses the date or time strings, or checks that they agree. Ints default to 0 and
 * strings to null. Because it has no equals or hashCode of its own, two instances with equal
 * fields are still unequal.
 */
package com.jalmeto.telconf.data.entity.response;

public class AppPeriodResponse {

    /**
     * acmConfId and id are separate ints, and both read 0 until set.
     */
    private int acmConfId;
    private int advanceMinutes;
    private String attendType;
    /**
     * confMinutes and advanceMinutes are independent ints with no bound. endTime is not recomputed
     * when confMinutes changes.
     */
    private int confMinutes;
    private String conferenceNameChina;
    private String createTime;
    private String customerCode;
    private String emailTemplateCode;
    private String emailTemplateContent;
    /**
     * endDate and endTime are separate strings, as are startDate and startTime. Nothing here
     * combines them or checks that the end falls after the start.
     */
    private String endDate;
    private String endTime;
    /**
     * fixedDay and times accept any int, including 0 or negative values, and store them unchanged.
     * Nothing relates them to mwdType or to the date range.
     */
    private int fixedDay;
    private String hostPassCode;
    private int id;
    /**
     * isNeedPin is an int rather than a boolean, so values other than 0 and 1 pass through
     * unchanged.
     */
    private int isNeedPin;
    /**
     * mwdType is a free-form string, and this class enforces no set of allowed values.
     */
    private String mwdType;
    private String noticeType;
    private String participantPassCode;
    /**
     * parties is a stored count. Unlike AppConferenceDTO, this class carries no participant list,
     * so the number can't be checked against any entries here.
     */
    private int parties;
    private String smsTemplateCode;
    /**
     * The SMS and email template codes and contents are set independently, and setting a code does
     * not fill in its content.
     */
    private String smsTemplateContent;
    private String sponsor;
    private String startDate;
    private String startTime;
    private int times;
    private String updateTime;
    private String userId;
    private String zone;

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getEmailTemplateCode() {
        return emailTemplateCode;
    }

    public void setEmailTemplateCode(String emailTemplateCode) {
        this.emailTemplateCode = emailTemplateCode;
    }

    public String getEmailTemplateContent() {
        return emailTemplateContent;
    }

    public void setEmailTemplateContent(String emailTemplateContent) {
        this.emailTemplateContent = emailTemplateContent;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getFixedDay() {
        return fixedDay;
    }

    public void setFixedDay(int fixedDay) {
        this.fixedDay = fixedDay;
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

    public String getMwdType() {
        return mwdType;
    }

    public void setMwdType(String mwdType) {
        this.mwdType = mwdType;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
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

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
