/*
 * Read-only offer details: Gson fills the private fields from the keys in @SerializedName, the
 * getters return them unchanged, and the object is passed as a Parcelable. The Parcel constructor
 * reads four strings in the order writeToParcel writes them: image, short description,
 * description, expiry date.
 */
package com.pellemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The offer shown on the redeem screen. The description is HTML.
 */
public class RedeemOfferData implements Parcelable {

    @SerializedName("product_image")
    @Expose
    private String productImage;
    @SerializedName("product_short_description")
    @Expose
    private String productShortDescription;
    @SerializedName("product_description")
    @Expose
    private String productDescription;
    /**
     * Kept as the raw string from the reply; nothing here parses it as a date.
     */
    @SerializedName("product_expiry_date")
    @Expose
    private String productExpiryDate;

    public RedeemOfferData() {
    }

    /**
     * Reading out of that order would put, for example, the short description into productImage,
     * so both methods must change together.
     */
    protected RedeemOfferData(Parcel in) {
        productImage = in.readString();
        productShortDescription = in.readString();
        productDescription = in.readString();
        productExpiryDate = in.readString();
    }

    /**
     * Android rebuilds instances through this field, and newArray returns an array of nulls.
     */
    public static final Creator<RedeemOfferData> CREATOR = new Creator<RedeemOfferData>() {
        @Override
        public RedeemOfferData createFromParcel(Parcel in) {
            return new RedeemOfferData(in);
        }

        @Override
        public RedeemOfferData[] newArray(int size) {
            return new RedeemOfferData[size];
        }
    };

    public String getProductImage() {
        return productImage;
    }

    public String getProductShortDescription() {
        return productShortDescription;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductExpiryDate() {
        return productExpiryDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productImage);
        dest.writeString(productShortDescription);
        dest.writeString(productDescription);
        dest.writeString(productExpiryDate);
    }
}
