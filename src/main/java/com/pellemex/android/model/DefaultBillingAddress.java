/*
 * Gson fills each private field from the key named in its @SerializedName. There are no setters,
 * so values come only from parsing, and DefaultShippingAddress inherits the same mapping and
 * getters.
 */
package com.pellemex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The customer's default billing address in the account overview. The street comes as a list of
 * lines. DefaultShippingAddress has the same shape and extends this class.
 */
public class DefaultBillingAddress {

    @SerializedName("address_fullname")
    @Expose
    private String addressFullname;
    /**
     * Starts null and stays null when the reply has no "address_street"; otherwise each array item
     * becomes one line.
     */
    @SerializedName("address_street")
    @Expose
    private List<String> addressStreet = null;
    @SerializedName("address_zip")
    @Expose
    private String addressZip;
    @SerializedName("address_city")
    @Expose
    private String addressCity;
    @SerializedName("address_country")
    @Expose
    private String addressCountry;
    /**
     * Gson matches this key exactly as written, so changing its spelling would leave
     * getAdddressEmail returning null.
     */
    @SerializedName("adddress_email")
    @Expose
    private String adddressEmail;
    @SerializedName("address_phone")
    @Expose
    private String addressPhone;

    public String getAddressFullname() {
        return addressFullname;
    }

    public List<String> getAddressStreet() {
        return addressStreet;
    }

    public String getAddressZip() {
        return addressZip;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public String getAddressCountry() {
        return addressCountry;
    }

    public String getAdddressEmail() {
        return adddressEmail;
    }

    public String getAddressPhone() {
        return addressPhone;
    }
}
