/*
 * Mutable pair of a party name and a description text, filled by the constructor and changeable
 * through setters; neither value is checked.
 */
package com.jalmeto.telconf.event;

public class PartyMessage {

    private String partyName;
    private String desc;

    public PartyMessage(String partyName, String desc) {
        this.partyName = partyName;
        this.desc = desc;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
