/*
 * Stand-in for the Telr payment SDK's request entity App: the Telr SDK is not served here (see stubs/sdk/README.md).
 * Part of the MobileRequest that the payment screen stand-in receives.
 */
package com.telr.mobile.sdk.entity.request.payment;

import java.io.Serializable;

public class App implements Serializable {

    private String id;
    private String name;
    private String user;
    private String version;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
