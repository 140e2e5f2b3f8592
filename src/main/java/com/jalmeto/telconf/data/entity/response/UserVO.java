/*
 * Holds the signed-in user's nick name, customer name, rule and phone, read only through getters;
 * no code here sets the fields.
 */
package com.jalmeto.telconf.data.entity.response;

/**
 * The signed-in user as shown on the mine page.
 */
public class UserVO {

    private String nickName;
    private String customerName;
    private String rule;
    private String phone;

    public String getNickName() {
        return nickName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getRule() {
        return rule;
    }

    public String getPhone() {
        return phone;
    }
}
