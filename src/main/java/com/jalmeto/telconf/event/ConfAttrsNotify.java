/*
 * Plain mutable holder for one notification about a conference's attributes: two identifiers, a
 * billing code, three on/off flags, a recording state kept as text and a party limit. It has no
 * constructor, so every field starts at its Java default (null strings, false flags, zero limit)
 * until a setter runs, and the getters return the stored values unchanged.
 */
package com.jalmeto.telconf.event;

public class ConfAttrsNotify {
    private String msgId;
    private String confId;
    private String billingCode;
    private boolean lockState;
    private boolean muteState;
    private boolean talkerEnable;
    /**
     * Unlike the lock, mute and talker flags, the recording state is free text, so any value the
     * sender supplies is kept as it is.
     */
    private String recordState;
    private int maxParties;

    public String getRecordState() {
        return recordState;
    }

    public void setRecordState(String recordState) {
        this.recordState = recordState;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean isLockState() {
        return lockState;
    }

    public void setLockState(boolean lockState) {
        this.lockState = lockState;
    }

    public boolean isMuteState() {
        return muteState;
    }

    public void setMuteState(boolean muteState) {
        this.muteState = muteState;
    }

    public boolean isTalkerEnable() {
        return talkerEnable;
    }

    public void setTalkerEnable(boolean talkerEnable) {
        this.talkerEnable = talkerEnable;
    }

    public int getMaxParties() {
        return maxParties;
    }

    public void setMaxParties(int maxParties) {
        this.maxParties = maxParties;
    }
}
