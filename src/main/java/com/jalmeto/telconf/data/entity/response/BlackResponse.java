package com.jalmeto.telconf.data.entity.response;

/**
 * One blacklist flag: webFlag names a web button, enable is 1 when it is shown.
 */
public class BlackResponse {

    private String webFlag;
    private int enable;

    public String getWebFlag() {
        return webFlag;
    }

    public int getEnable() {
        return enable;
    }
}
