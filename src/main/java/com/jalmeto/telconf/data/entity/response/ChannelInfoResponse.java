package com.jalmeto.telconf.data.entity.response;

/**
 * Where the monitor channel of one conference is reached, and the ids to announce on it.
 */
public class ChannelInfoResponse {

    private String host;
    private int port;
    private int channelId;
    private String confId;
    private String userId;

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getConfId() {
        return confId;
    }

    public String getUserId() {
        return userId;
    }
}
