/*
 * Holds one customer's configuration flags and codes as a mutable bean with no logic of its own.
 * Each field is read and written only through its paired accessor, with no validation, defaulting
 * or derived values. Unset booleans read false, id reads 0 and the three strings read null, so a
 * caller can't tell an unset flag from an explicit false.
 */
package com.jalmeto.telconf.data.entity.response;

public class AcmCustomerConfigDTO {

    private boolean agcEnable;
    private String code;
    private boolean enableSmsNotice;
    private boolean enableTalking;
    /**
     * This field is a String, not a boolean like the other permission flags. Its accessors are
     * getGetDialOutAllowed and setGetDialOutAllowed, so bean-based mappers see the property as
     * "getDialOutAllowed", and renaming those accessors changes that property name.
     */
    private String getDialOutAllowed;
    private int id;
    private boolean interDialoutAllowed;
    /**
     * Each CN variant is stored apart from its base flag, and nothing here keeps the pair in step.
     */
    private boolean interDialoutAllowedCN;
    private boolean interHostCallInterPhoneAllowed;
    private boolean interHostCallInterPhoneAllowedCN;
    private String type;
    private String typeStatus;

    /**
     * The boolean accessors use the is prefix, so the bean property names match the field names,
     * such as agcEnable.
     */
    public boolean isAgcEnable() {
        return agcEnable;
    }

    public void setAgcEnable(boolean agcEnable) {
        this.agcEnable = agcEnable;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isEnableSmsNotice() {
        return enableSmsNotice;
    }

    public void setEnableSmsNotice(boolean enableSmsNotice) {
        this.enableSmsNotice = enableSmsNotice;
    }

    public boolean isEnableTalking() {
        return enableTalking;
    }

    public void setEnableTalking(boolean enableTalking) {
        this.enableTalking = enableTalking;
    }

    public String getGetDialOutAllowed() {
        return getDialOutAllowed;
    }

    public void setGetDialOutAllowed(String getDialOutAllowed) {
        this.getDialOutAllowed = getDialOutAllowed;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isInterDialoutAllowed() {
        return interDialoutAllowed;
    }

    public void setInterDialoutAllowed(boolean interDialoutAllowed) {
        this.interDialoutAllowed = interDialoutAllowed;
    }

    public boolean isInterDialoutAllowedCN() {
        return interDialoutAllowedCN;
    }

    public void setInterDialoutAllowedCN(boolean interDialoutAllowedCN) {
        this.interDialoutAllowedCN = interDialoutAllowedCN;
    }

    public boolean isInterHostCallInterPhoneAllowed() {
        return interHostCallInterPhoneAllowed;
    }

    public void setInterHostCallInterPhoneAllowed(boolean interHostCallInterPhoneAllowed) {
        this.interHostCallInterPhoneAllowed = interHostCallInterPhoneAllowed;
    }

    public boolean isInterHostCallInterPhoneAllowedCN() {
        return interHostCallInterPhoneAllowedCN;
    }

    public void setInterHostCallInterPhoneAllowedCN(boolean interHostCallInterPhoneAllowedCN) {
        this.interHostCallInterPhoneAllowedCN = interHostCallInterPhoneAllowedCN;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeStatus() {
        return typeStatus;
    }

    public void setTypeStatus(String typeStatus) {
        this.typeStatus = typeStatus;
    }
}
