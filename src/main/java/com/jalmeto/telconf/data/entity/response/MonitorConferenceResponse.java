/*
 * Holds a conference's live monitoring state as a mutable bean: identifiers, pass codes, mute,
 * lock and active flags, party size and timing strings. Each field has a plain getter and setter
 * with no logic. Booleans default to false, partySize to 0 and strings to null until set.
 */
package com.jalmeto.telconf.data.entity.response;

public class MonitorConferenceResponse {

    private String acmStartTime;
    private String billingCode;
    private boolean confMuted;
    private String conferenceNameChina;
    private String customerCode;
    private String hostPassCode;
    /**
     * Because the field is named isConfActive, its accessors are isIsConfActive and
     * setIsConfActive, which bean-based mappers read as a property named "isConfActive". Renaming
     * those accessors would change that property name.
     */
    private boolean isConfActive;
    /**
     * liveTime and acmStartTime are strings that are never parsed, and liveTime is not computed
     * from acmStartTime here.
     */
    private String liveTime;
    private boolean lockState;
    private String participantPassCode;
    /**
     * partySize is a stored number; nothing here counts parties or bounds the value.
     */
    private int partySize;
    private String productType;
    /**
     * stateRecord is a free-form string, and no set of allowed values is checked.
     */
    private String stateRecord;

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getAcmStartTime() {
        return acmStartTime;
    }

    public void setAcmStartTime(String acmStartTime) {
        this.acmStartTime = acmStartTime;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    public boolean isConfMuted() {
        return confMuted;
    }

    public void setConfMuted(boolean confMuted) {
        this.confMuted = confMuted;
    }

    public String getConferenceNameChina() {
        return conferenceNameChina;
    }

    public void setConferenceNameChina(String conferenceNameChina) {
        this.conferenceNameChina = conferenceNameChina;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getHostPassCode() {
        return hostPassCode;
    }

    public void setHostPassCode(String hostPassCode) {
        this.hostPassCode = hostPassCode;
    }

    public boolean isIsConfActive() {
        return isConfActive;
    }

    public void setIsConfActive(boolean isConfActive) {
        this.isConfActive = isConfActive;
    }

    public boolean isLockState() {
        return lockState;
    }

    public void setLockState(boolean lockState) {
        this.lockState = lockState;
    }

    public String getParticipantPassCode() {
        return participantPassCode;
    }

    public void setParticipantPassCode(String participantPassCode) {
        this.participantPassCode = participantPassCode;
    }

    public int getPartySize() {
        return partySize;
    }

    public void setPartySize(int partySize) {
        this.partySize = partySize;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getStateRecord() {
        return stateRecord;
    }

    public void setStateRecord(String stateRecord) {
        this.stateRecord = stateRecord;
    }
}
