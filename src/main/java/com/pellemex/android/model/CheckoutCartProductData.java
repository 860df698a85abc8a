/*
 * Carries a product's name and price as a Parcelable pair of strings. Unlike the cart model, the
 * price here is a String, so whatever formatting the source applied is kept as-is and no numeric
 * conversion happens on either side of the Parcel.
 */
package com.pellemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckoutCartProductData implements Parcelable {

    String product_name,product_price;

    public CheckoutCartProductData() {
    }

    public CheckoutCartProductData(String product_name, String product_price) {
        this.product_name = product_name;
        this.product_price = product_price;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name is written before the price, and the Parcel constructor reads them in that same
        // order.
        dest.writeString(this.product_name);
        dest.writeString(this.product_price);
    }

    protected CheckoutCartProductData(Parcel in) {
        this.product_name = in.readString();
        this.product_price = in.readString();
    }

    /**
     * Framework entry point for rebuilding instances from a Parcel and for sizing arrays of this
     * type.
     */
    public static final Creator<CheckoutCartProductData> CREATOR = new Creator<CheckoutCartProductData>() {
        @Override
        public CheckoutCartProductData createFromParcel(Parcel source) {
            return new CheckoutCartProductData(source);
        }

        @Override
        public CheckoutCartProductData[] newArray(int size) {
            return new CheckoutCartProductData[size];
        }
    };
}
