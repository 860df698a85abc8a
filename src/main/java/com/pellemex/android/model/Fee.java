/*
 * Holds an order's money breakdown as mapped from JSON by Gson: sub_total, discount, tax,
 * shipping_hand, cod_fee, grand_total and coupon_code, plus a nested V2 object. Amounts are typed
 * as Number, so both integer and decimal values from the JSON fit.
 */
package com.pellemex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Fee {
    @SerializedName("sub_total")
    @Expose
    private Number subTotal;
    @SerializedName("v2")
    @Expose
    private V2 v2;
    @SerializedName("grand_total")
    @Expose
    private Number grandTotal;
    @SerializedName("discount")
    @Expose
    private Number discount;
    @SerializedName("tax")
    @Expose
    private Number tax;
    @SerializedName("coupon_code")
    @Expose
    private String couponCode;
    @SerializedName("shipping_hand")
    @Expose
    private Number shippingHand;
    @SerializedName("cod_fee")
    @Expose
    private Number codFee;

    public V2 getV2() {
        return v2;
    }

    public void setV2(V2 v2) {
        this.v2 = v2;
    }

    public Number getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(Number subTotal) {
        this.subTotal = subTotal;
    }

    public Number getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(Number grandTotal) {
        this.grandTotal = grandTotal;
    }

    public Number getDiscount() {
        return discount;
    }

    public void setDiscount(Number discount) {
        this.discount = discount;
    }

    public Number getTax() {
        return tax;
    }

    public void setTax(Number tax) {
        this.tax = tax;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public Number getShippingHand() {
        // Only this getter has a null fallback. When the JSON lacks shipping_hand it returns
        // Integer 0, while the other amount getters return null in the same case and need a check
        // by the caller.
        if (shippingHand == null) {
            return 0;
        }
        return shippingHand;
    }

    public void setShippingHand(Number shippingHand) {
        this.shippingHand = shippingHand;
    }

    public Number getCodFee() {
        return codFee;
    }

    public void setCodFee(Number codFee) {
        this.codFee = codFee;
    }
}
