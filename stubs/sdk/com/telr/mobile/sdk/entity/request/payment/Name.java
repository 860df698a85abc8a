/*
 * Stand-in for the Telr payment SDK's request entity Name: the Telr SDK is not served here (see stubs/sdk/README.md).
 * Part of the MobileRequest that the payment screen stand-in receives.
 */
package com.telr.mobile.sdk.entity.request.payment;

import java.io.Serializable;

public class Name implements Serializable {

    private String first;
    private String last;
    private String title;

    public void setFirst(String first) {
        this.first = first;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
