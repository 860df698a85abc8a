/*
 * Groups a recent-activity response: the last order, referral data, account info, and default
 * shipping and billing addresses. Each is bound to its JSON key by @SerializedName and @Expose.
 * The getters and setters pass the nested objects through unchanged. The class is not Parcelable.
 */
package com.pellemex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecentActivityData {
    @Expose
    @SerializedName("last_order")
    private LastOrder lastOrder = new LastOrder();
    @Expose
    @SerializedName("referal_data")
    private ReferalData referalData;
    @Expose
    @SerializedName("account_info")
    private AccountInfo accountInfo;
    @Expose
    @SerializedName("default_shipping_address")
    private DefaultShippingAddress defaultShippingAddress;
    @Expose
    @SerializedName("default_billing_address")
    private DefaultBillingAddress defaultBillingAddress;

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public ReferalData getReferalData() {
        return referalData;
    }

    public void setReferalData(ReferalData referalData) {
        this.referalData = referalData;
    }

    public DefaultBillingAddress getDefaultBillingAddress() {
        return defaultBillingAddress;
    }

    public void setDefaultBillingAddress(DefaultBillingAddress defaultBillingAddress) {
        this.defaultBillingAddress = defaultBillingAddress;
    }

    public DefaultShippingAddress getDefaultShippingAddress() {
        return defaultShippingAddress;
    }

    public void setDefaultShippingAddress(DefaultShippingAddress defaultShippingAddress) {
        this.defaultShippingAddress = defaultShippingAddress;
    }

    /**
     * Returns the held object itself, so changes made through it show in this response.
     */
    public LastOrder getLastOrder() {
        return lastOrder;
    }

    public void setLastOrder(LastOrder lastOrder) {
        this.lastOrder = lastOrder;
    }
}
