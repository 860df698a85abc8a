/*
 * Holds order totals that Gson reads from a JSON object: subtotal, grand total, discount, coupon
 * code and the "shipping_hand" amount, each with a plain getter and setter. Each field is tied to
 * one JSON key by its serialized name. Renaming a Java field leaves the JSON format unchanged, but
 * editing a name string changes which key is read or written.
 */
package com.pellemex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class V2 {

    /**
     * Number accepts both whole and decimal JSON values. A key missing from the JSON leaves its
     * field null, so callers should check before calling intValue or doubleValue.
     */
    @SerializedName("subtotal")
    @Expose
    private Number subtotal;
    @SerializedName("grand_total")
    @Expose
    private Number grandTotal;
    @SerializedName("discount")
    @Expose
    private Number discount;
    /**
     * Stays null when the JSON has no "coupon_code" key.
     */
    @SerializedName("coupon_code")
    @Expose
    private String couponCode;
    @SerializedName("shipping_hand")
    @Expose
    private Number shippingHand;

    /**
     * 
     * @return
     *     The subtotal
     */
    public Number getSubtotal() {
        return subtotal;
    }

    /**
     * 
     * @param subtotal
     *     The subtotal
     */
    public void setSubtotal(Number subtotal) {
        this.subtotal = subtotal;
    }

    /**
     * 
     * @return
     *     The grandTotal
     */
    public Number getGrandTotal() {
        return grandTotal;
    }

    /**
     * 
     * @param grandTotal
     *     The grand_total
     */
    public void setGrandTotal(Number grandTotal) {
        this.grandTotal = grandTotal;
    }

    /**
     * 
     * @return
     *     The discount
     */
    public Number getDiscount() {
        return discount;
    }

    /**
     * 
     * @param discount
     *     The discount
     */
    public void setDiscount(Number discount) {
        this.discount = discount;
    }

    /**
     * 
     * @return
     *     The couponCode
     */
    public String getCouponCode() {
        return couponCode;
    }

    /**
     * 
     * @param couponCode
     *     The coupon_code
     */
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    /**
     * 
     * @return
     *     The shippingHand
     */
    public Number getShippingHand() {
        return shippingHand;
    }

    /**
     * 
     * @param shippingHand
     *     The shipping_hand
     */
    public void setShippingHand(Number shippingHand) {
        this.shippingHand = shippingHand;
    }

}
