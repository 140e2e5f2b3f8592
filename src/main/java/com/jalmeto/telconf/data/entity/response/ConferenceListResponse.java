package com.jalmeto.telconf.data.entity.response;

import java.util.List;

/**
 * One page of conferences.
 */
public class ConferenceListResponse {

    private List<ConferenceBean> list;

    public List<ConferenceBean> getList() {
        return list;
    }

    /**
     * id is a primitive int: it is put as an int extra and read back with getIntExtra.
     * conferenceStatus is BEFORE, ING, ACTIVE or OVER.
     */
    public static class ConferenceBean {
        private int id;
        private String billingCode;
        private String hostPassCode;
        private String participantPassCode;
        private String confDate;
        private String startTime;
        private String conferenceNameChina;
        private String conferenceStatus;

        public int getId() {
            return id;
        }

        public String getBillingCode() {
            return billingCode;
        }

        public String getHostPassCode() {
            return hostPassCode;
        }

        public String getParticipantPassCode() {
            return participantPassCode;
        }

        public String getConfDate() {
            return confDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getConferenceNameChina() {
            return conferenceNameChina;
        }

        public String getConferenceStatus() {
            return conferenceStatus;
        }
    }
}
