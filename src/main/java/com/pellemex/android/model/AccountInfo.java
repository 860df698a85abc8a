/*
 * Read-only result of parsing the account overview: Gson maps each key named in @SerializedName
 * onto its private field, and the getters return the values unchanged.
 */
package com.pellemex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The customer's name, e-mail and newsletter choice in the account overview.
 */
public class AccountInfo {

    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * A missing "is_subscribe" leaves the primitive false, so getIsSubscribe cannot tell an absent
     * value from false.
     */
    @SerializedName("is_subscribe")
    @Expose
    private boolean isSubscribe;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public boolean getIsSubscribe() {
        return isSubscribe;
    }
}
