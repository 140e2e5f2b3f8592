/*
 * Holds the data for previewing a conference notice as a mutable bean: conference identifiers,
 * pass codes, the originator, a participant count and the SMS and email template texts. Each field
 * has a plain getter and setter, and nothing is computed or checked here. Ints default to 0 and
 * strings to null until set.
 */
package com.jalmeto.telconf.data.entity.response;

public class AppConferenceNoticePreviewResponse {

    /**
     * acmConfId, id and periodId are independent ints, and none of them is derived from another.
     */
    private int acmConfId;
    private String billingCode;
    private String conferenceNameChina;
    /**
     * countParticipant is a stored number, not counted from any list in this class, so it reflects
     * only what the producer set.
     */
    private int countParticipant;
    /**
     * emailNotice and smsNotice are ints rather than booleans, so any int is kept and returned
     * unchanged, not only 0 or 1.
     */
    private int emailNotice;
    /**
     * Each template text is held as a single string, and this class does no formatting or
     * substitution on it.
     */
    private String emailTemplateContent;
    private String hostPassCode;
    private int id;
    private String originator;
    private String participantPassCode;
    private int periodId;
    private int smsNotice;
    private String smsTemplateContent;

    public int getAcmConfId() {
        return acmConfId;
    }

    public void setAcmConfId(int acmConfId) {
        this.acmConfId = acmConfId;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    public String getConferenceNameChina() {
        return conferenceNameChina;
    }

    public void setConferenceNameChina(String conferenceNameChina) {
        this.conferenceNameChina = conferenceNameChina;
    }

    public int getCountParticipant() {
        return countParticipant;
    }

    public void setCountParticipant(int countParticipant) {
        this.countParticipant = countParticipant;
    }

    public int getEmailNotice() {
        return emailNotice;
    }

    public void setEmailNotice(int emailNotice) {
        this.emailNotice = emailNotice;
    }

    public String getEmailTemplateContent() {
        return emailTemplateContent;
    }

    public void setEmailTemplateContent(String emailTemplateContent) {
        this.emailTemplateContent = emailTemplateContent;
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

    public String getOriginator() {
        return originator;
    }

    public void setOriginator(String originator) {
        this.originator = originator;
    }

    public String getParticipantPassCode() {
        return participantPassCode;
    }

    public void setParticipantPassCode(String participantPassCode) {
        this.participantPassCode = participantPassCode;
    }

    public int getPeriodId() {
        return periodId;
    }

    public void setPeriodId(int periodId) {
        this.periodId = periodId;
    }

    public int getSmsNotice() {
        return smsNotice;
    }

    public void setSmsNotice(int smsNotice) {
        this.smsNotice = smsNotice;
    }

    public String getSmsTemplateContent() {
        return smsTemplateContent;
    }

    public void setSmsTemplateContent(String smsTemplateContent) {
        this.smsTemplateContent = smsTemplateContent;
    }
}
