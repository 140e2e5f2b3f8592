package com.jalmeto.telconf.data.entity.response;

import java.io.Serializable;

/**
 * The newest client version. Serializable because it travels as the intent extra "versionData".
 */
public class BasicClientVersionDTO implements Serializable {

    private String version;
    private String description;
    private boolean forceupdate;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public boolean isForceupdate() {
        return forceupdate;
    }

    public String getUrl() {
        return url;
    }
}
