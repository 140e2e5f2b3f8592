/*
 * Builds the body for ApiService.batchDialOut: a billing code, a host pass code and a list of
 * parties, each described by a role, a name and a phone number. The constructors supply all three
 * outer values and all three per-party values; the setters allow later changes.
 */
package com.jalmeto.telconf.data.entity.request;

import java.util.List;

public class BatchDialOutRequest {

    /**
     * 计费代码
     * */
    private String billingCode;

    /**
     * 主持人密码
     * */
    private String hostPasscode;

    private List<DialOutRequest> partyList;

    /**
     * Stores partyList by reference, so later edits to the caller's list change this request. An
     * empty or null list is stored without any check.
     */
    public BatchDialOutRequest(String billingCode, String hostPasscode, List<DialOutRequest> partyList) {
        this.billingCode = billingCode;
        this.hostPasscode = hostPasscode;
        this.partyList = partyList;
    }

    /**
     * Static nested, so an entry can be created without an outer instance, for example new
     * BatchDialOutRequest.DialOutRequest(role, name, phone). Entries are then collected into the
     * list passed to the outer constructor.
     */
    public static class DialOutRequest {
        /**
         * 与会者角色
         * */
        private String role;

        /**
         * 与会者名称
         * */
        private String partyName;

        /**
         * 与会者手机号
         * */
        private String phone;

        public DialOutRequest(String role, String partyName, String phone) {
            this.role = role;
            this.partyName = partyName;
            this.phone = phone;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getPartyName() {
            return partyName;
        }

        public void setPartyName(String partyName) {
            this.partyName = partyName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    public String getBillingCode() {
        return billingCode;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    public String getHostPasscode() {
        return hostPasscode;
    }

    public void setHostPasscode(String hostPasscode) {
        this.hostPasscode = hostPasscode;
    }

    public List<DialOutRequest> getPartyList() {
        return partyList;
    }

    public void setPartyList(List<DialOutRequest> partyList) {
        this.partyList = partyList;
    }
}
