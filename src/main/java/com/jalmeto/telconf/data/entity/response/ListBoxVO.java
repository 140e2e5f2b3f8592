package com.jalmeto.telconf.data.entity.response;

/**
 * One choice of a dictionary list: value is a number as text, text its label.
 */
public class ListBoxVO {

    private String value;
    private String text;

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
