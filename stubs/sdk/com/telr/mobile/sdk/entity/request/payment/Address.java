/*
 * Stand-in for the Telr payment SDK's request entity Address: the Telr SDK is not served here (see stubs/sdk/README.md).
 * Part of the MobileRequest that the payment screen stand-in receives.
 */
package com.telr.mobile.sdk.entity.request.payment;

import java.io.Serializable;

public class Address implements Serializable {

    private String city;
    private String country;
    private String region;
    private String line1;
    private String line2;
    private String line3;
    private String zip;

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
