package com.jalmeto.telconf.data.entity.response;

import java.util.List;

/**
 * One phone book group with its contacts. choosed is a flag of the screen only.
 */
public class GroupListResponse {

    private String name;
    private List<PhoneBookResponse> phoneBookList;
    private boolean choosed;

    public String getName() {
        return name;
    }

    public List<PhoneBookResponse> getPhoneBookList() {
        return phoneBookList;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
