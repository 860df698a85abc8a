package com.pellemex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The customer's latest order in the account overview. The date comes as "yyyy-MM-dd HH:mm:ss";
 * the total is kept as Number, like the product prices.
 */
public class LastOrder {

    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("order_date")
    @Expose
    private String orderDate;
    @SerializedName("order_total")
    @Expose
    private Number orderTotal;
    @SerializedName("order_status")
    @Expose
    private String orderStatus;
    @SerializedName("recipient")
    @Expose
    private String recipient;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public Number getOrderTotal() {
        return orderTotal;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getRecipient() {
        return recipient;
    }
}
