/*
 * Body for ApiService.lockConf, pairing a billing code with one flag. true asks for the conference
 * to be locked and false unlocked; both are fixed at construction.
 */
package com.jalmeto.telconf.data.entity.request;

public class LockRequest {

    private String billingCode;

    /**
     * true锁定会议
     * false解锁会议
     * */
    private boolean lockState;

    public LockRequest(String billingCode, boolean lockState) {
        this.billingCode = billingCode;
        this.lockState = lockState;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    public boolean isLockState() {
        return lockState;
    }

    public void setLockState(boolean lockState) {
        this.lockState = lockState;
    }
}
