/*
 * Describes one party in a conference as a mutable bean: identity and contact details, group and
 * role, join time, mute and talker state, and connect, disconnect and mute reason codes, each
 * paired with its text. Each field has a plain getter and setter with no checks. Booleans default
 * to false, groupId to 0 and strings to null.
 */
package com.jalmeto.telconf.data.entity.response;

public class PartyResponse {

    /**
     * The accessors for isCalling are isCalling and setCalling, so bean-based mappers name this
     * property "calling". isMute and isTalker instead use accessors such as isIsMute and
     * setIsMute, which keep the names "isMute" and "isTalker". Changing either accessor style
     * renames the property.
     */
    private boolean isCalling;
    private String billingCode;
    /**
     * Each code field has a matching content field, and the two are set independently. Setting a
     * code does not fill in its text, so the pair may disagree.
     */
    private String connectCode;
    private String connectContent;
    private String customerCode;
    private String disconnectCode;
    private String disconnectContent;
    private String email;
    private int groupId;
    private String groupName;
    /**
     * isMute is stored apart from muteReasonCode and muteReasonContent, so clearing isMute does
     * not clear the reason fields.
     */
    private boolean isMute;
    private boolean isTalker;
    /**
     * joinTime is kept as a raw string and is never parsed.
     */
    private String joinTime;
    private String muteReasonCode;
    private String muteReasonContent;
    private String nameChina;
    private String nameSpell;
    /**
     * partyId is a String while groupId is an int, and groupName is not looked up from groupId
     * here.
     */
    private String partyId;
    private String phone;
    private String role;

    public boolean isCalling() {
        return isCalling;
    }

    public void setCalling(boolean calling) {
        isCalling = calling;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    public String getConnectCode() {
        return connectCode;
    }

    public void setConnectCode(String connectCode) {
        this.connectCode = connectCode;
    }

    public String getConnectContent() {
        return connectContent;
    }

    public void setConnectContent(String connectContent) {
        this.connectContent = connectContent;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getDisconnectCode() {
        return disconnectCode;
    }

    public void setDisconnectCode(String disconnectCode) {
        this.disconnectCode = disconnectCode;
    }

    public String getDisconnectContent() {
        return disconnectContent;
    }

    public void setDisconnectContent(String disconnectContent) {
        this.disconnectContent = disconnectContent;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isIsMute() {
        return isMute;
    }

    public void setIsMute(boolean isMute) {
        this.isMute = isMute;
    }

    public boolean isIsTalker() {
        return isTalker;
    }

    public void setIsTalker(boolean isTalker) {
        this.isTalker = isTalker;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public String getMuteReasonCode() {
        return muteReasonCode;
    }

    public void setMuteReasonCode(String muteReasonCode) {
        this.muteReasonCode = muteReasonCode;
    }

    public String getMuteReasonContent() {
        return muteReasonContent;
    }

    public void setMuteReasonContent(String muteReasonContent) {
        this.muteReasonContent = muteReasonContent;
    }

    public String getNameChina() {
        return nameChina;
    }

    public void setNameChina(String nameChina) {
        this.nameChina = nameChina;
    }

    public String getNameSpell() {
        return nameSpell;
    }

    public void setNameSpell(String nameSpell) {
        this.nameSpell = nameSpell;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
