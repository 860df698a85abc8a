/*
 * Groups the order-level configuration read from JSON: a Fee breakdown and the available payment
 * method and shipping method lists.
 */
package com.pellemex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetOrderConfigData {

    @SerializedName("fee")
    @Expose
    private Fee fee;

    /**
     * Both lists start empty, so an instance built by its default constructor yields an empty list
     * rather than null until a setter or deserialization replaces it.
     */
    @SerializedName("payment_method_list")
    @Expose
    private List<PaymentMethodData> paymentMethodList = new ArrayList<>();

    @SerializedName("shipping_method_list")
    @Expose
    private List<ShippingMethodData> shippingMethodList = new ArrayList<>();

    /**
     * Unlike the lists, fee has no default value and stays null until it is set.
     */
    public Fee getFee() {
        return fee;
    }

    public void setFee(Fee fee) {
        this.fee = fee;
    }

    public List<PaymentMethodData> getPaymentMethodList() {
        return paymentMethodList;
    }

    public void setPaymentMethodList(List<PaymentMethodData> paymentMethodList) {
        this.paymentMethodList = paymentMethodList;
    }

    public List<ShippingMethodData> getShippingMethodList() {
        return shippingMethodList;
    }

    public void setShippingMethodList(List<ShippingMethodData> shippingMethodList) {
        this.shippingMethodList = shippingMethodList;
    }
}
