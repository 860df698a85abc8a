/*
 * Stand-in for the Telr payment SDK's request entity Device: the Telr SDK is not served here (see stubs/sdk/README.md).
 * Part of the MobileRequest that the payment screen stand-in receives.
 */
package com.telr.mobile.sdk.entity.request.payment;

import java.io.Serializable;

public class Device implements Serializable {

    private String id;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
