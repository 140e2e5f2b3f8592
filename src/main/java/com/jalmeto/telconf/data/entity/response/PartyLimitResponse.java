/*
 * Holds two limits, maxMinutes and maxParties, as plain ints with a getter and setter each. Both
 * read 0 until set, and no range is enforced.
 */
package com.jalmeto.telconf.data.entity.response;

public class PartyLimitResponse {

    private int maxMinutes;
    private int maxParties;

    public int getMaxMinutes() {
        return maxMinutes;
    }

    public void setMaxMinutes(int maxMinutes) {
        this.maxMinutes = maxMinutes;
    }

    public int getMaxParties() {
        return maxParties;
    }

    public void setMaxParties(int maxParties) {
        this.maxParties = maxParties;
    }
}
