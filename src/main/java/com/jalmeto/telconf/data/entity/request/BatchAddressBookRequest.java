package com.jalmeto.telconf.data.entity.request;

import java.util.List;

/**
 * Body for addBatchAddressBooks: people from the phone's own address book to call in.
 */
public class BatchAddressBookRequest {

    private String billingCode;
    private List<AddressBookRequest> partyList;

    public BatchAddressBookRequest(String billingCode, List<AddressBookRequest> partyList) {
        this.billingCode = billingCode;
        this.partyList = partyList;
    }

    /**
     * One person; note the order (name, phone, role), unlike BatchDialOutRequest.DialOutRequest.
     */
    public static class AddressBookRequest {
        private String partyName;
        private String phone;
        private String role;

        public AddressBookRequest(String partyName, String phone, String role) {
            this.partyName = partyName;
            this.phone = phone;
            this.role = role;
        }
    }
}
