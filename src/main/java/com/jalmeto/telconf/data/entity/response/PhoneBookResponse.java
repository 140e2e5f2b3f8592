package com.jalmeto.telconf.data.entity.response;

import java.io.Serializable;

/**
 * One contact. Serializable because contacts travel in intent extras; equal by id with phone,
 * because lists that came back through an intent are matched against fresh ones (contacts from
 * the phone's own address book all have id 0). choosed, host, added and mType are flags of the
 * screens.
 */
public class PhoneBookResponse implements Serializable {

    private int id;
    private String nameChina;
    private String phone;
    private String email;
    private boolean choosed;
    private boolean host;
    private boolean added;
    private int mType;

    public PhoneBookResponse() {
    }

    public PhoneBookResponse(String nameChina, String phone) {
        this.nameChina = nameChina;
        this.phone = phone;
    }

    public int getId() {
        return id;
    }

    public String getNameChina() {
        return nameChina;
    }

    public void setNameChina(String nameChina) {
        this.nameChina = nameChina;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public boolean isHost() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PhoneBookResponse)) {
            return false;
        }
        PhoneBookResponse other = (PhoneBookResponse) o;
        return id == other.id && (phone == null ? other.phone == null : phone.equals(other.phone));
    }

    @Override
    public int hashCode() {
        return 31 * id + (phone == null ? 0 : phone.hashCode());
    }
}
