package com.jalmeto.telconf.data.entity.response;

/**
 * Answer of saveConference: the id of the saved conference.
 */
public class AppConferenceResponse {

    private int id;

    public int getId() {
        return id;
    }
}
