package com.jalmeto.telconf.data.entity.request;

/**
 * One person of a conference, as saved with it and shown back. conferenceRole is "HOST" or
 * "PARTICIPANT"; phoneBookId is the contact id as a decimal string.
 */
public class ParticipantListBean {

    private String nameChina;
    private String phone;
    private String email;
    private String conferenceRole;
    private String phoneBookId;

    public ParticipantListBean(String nameChina, String phone, String email, String conferenceRole) {
        this.nameChina = nameChina;
        this.phone = phone;
        this.email = email;
        this.conferenceRole = conferenceRole;
    }

    public String getNameChina() {
        return nameChina;
    }

    public String getConferenceRole() {
        return conferenceRole;
    }

    public void setPhoneBookId(String phoneBookId) {
        this.phoneBookId = phoneBookId;
    }
}
