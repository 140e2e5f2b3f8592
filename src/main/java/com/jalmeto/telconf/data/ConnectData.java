/*
 * Holds the state of one conference connection, keyed by its billing code. A session value of -1
 * means no open native session.
 */
package com.jalmeto.telconf.data;

import com.jalmeto.telconf.data.entity.response.ChannelInfoResponse;

public class ConnectData {
    private ChannelInfoResponse channelInfoResponse;
    /**
     * A Boolean, so it stays null until set; unboxing it as a boolean throws.
     */
    private Boolean isConnected;
    private String billingCode;
    /**
     * Starts at -1; ConnectManager only closes sessions of 0 or more and sets this back to -1
     * afterwards.
     */
    private int h_session = -1;
    private boolean isInvalided;

    public ConnectData() {

    }

    public ConnectData(String billingCode) {
        this.billingCode = billingCode;
    }

    public ChannelInfoResponse getChannelInfoResponse() {
        return channelInfoResponse;
    }

    public void setChannelInfoResponse(ChannelInfoResponse channelInfoResponse) {
        this.channelInfoResponse = channelInfoResponse;
    }

    public Boolean isConnected() {
        return isConnected;
    }

    public void setConnected(Boolean connected) {
        isConnected = connected;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    public int getH_session() {
        return h_session;
    }

    public void setH_session(int h_session) {
        this.h_session = h_session;
    }

    public boolean isInvalided() {
        return isInvalided;
    }

    public void setInvalided(boolean invalided) {
        isInvalided = invalided;
    }

    /**
     * Two objects are equal when their billing codes match, whatever their session or status. The
     * call throws if this object's billing code is null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ConnectData data = (ConnectData) obj;

        return this.getBillingCode().equals(data.getBillingCode());
    }
}
