package com.jalmeto.telconf.event;

/**
 * A channel or network state sent on RxBus: "UNAUTH", "INVALID" or "NETWORK_CONNECTED".
 */
public class ErrorMsgNotify {
    private String errorMsg;

    public ErrorMsgNotify(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
