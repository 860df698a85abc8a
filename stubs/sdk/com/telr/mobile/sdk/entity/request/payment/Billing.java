/*
 * Stand-in for the Telr payment SDK's request entity Billing: the Telr SDK is not served here (see
 * stubs/sdk/README.md). Part of the MobileRequest that the payment screen stand-in receives.
 */
package com.telr.mobile.sdk.entity.request.payment;

import java.io.Serializable;

public class Billing implements Serializable {

    private Address address;
    private Name name;
    private String email;

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setName(Name name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
