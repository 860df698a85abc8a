/*
 * Holds two referral balances read from JSON: active_balance as a string and my_balance as a boxed
 * Integer.
 */
package com.pellemex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferalData
{

    @SerializedName("active_balance")
    @Expose
    private String activeBalance;
    @SerializedName("my_balance")
    @Expose
    private Integer myBalance;

    public String getActiveBalance() {
        return activeBalance;
    }

    public void setActiveBalance(String activeBalance) {
        this.activeBalance = activeBalance;
    }

    public Integer getMyBalance() {
        return myBalance;
    }

    public void setMyBalance(Integer myBalance) {
        this.myBalance = myBalance;
    }

}
