package com.jalmeto.telconf.data.entity.response;

import java.util.List;

/**
 * One page of phone book contacts.
 */
public class PhoneBookSingleResponse {

    private List<PhoneBookResponse> list;

    public List<PhoneBookResponse> getList() {
        return list;
    }
}
