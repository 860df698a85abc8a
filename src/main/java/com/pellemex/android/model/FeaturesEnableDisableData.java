/*
 * Holds ten on/off feature switches, from UserLoginModule through GuestCheckout and ItcanTag, and
 * carries them across Android components as a Parcelable. Each flag is a public boolean with an
 * is/set pair, so callers may use either the field or the accessors. writeToParcel emits one byte
 * per flag in a fixed sequence and the Parcel constructor reads them back in that sequence.
 * Position is therefore the only thing that ties each byte to its flag.
 */
package com.pellemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FeaturesEnableDisableData implements Parcelable {

    /**
     * Fields are public and capitalised. Code that reads them directly and code that uses the
     * getters see the same value, and every flag defaults to false.
     */
    public boolean UserLoginModule, Wishlist, GoogleSignupLogin, FacebookSignupLogin, BestSellingProducts, ProductReview, RelatedProducts, StoreLocator, GuestCheckout,ItcanTag;

    public boolean isItcanTag() {
        return ItcanTag;
    }

    public void setItcanTag(boolean itcanTag) {
        ItcanTag = itcanTag;
    }

    public FeaturesEnableDisableData() {
    }

    /**
     * Takes nine flags; ItcanTag is not a parameter, so it stays false until setItcanTag, direct
     * field access or the Parcel constructor sets it.
     */
    public FeaturesEnableDisableData(boolean userLoginModule, boolean wishlist, boolean googleSignupLogin, boolean facebookSignupLogin, boolean bestSellingProducts, boolean productReview, boolean relatedProducts, boolean storeLocator, boolean guestCheckout) {
        this.UserLoginModule = userLoginModule;
        this.Wishlist = wishlist;
        this.GoogleSignupLogin = googleSignupLogin;
        this.FacebookSignupLogin = facebookSignupLogin;
        this.BestSellingProducts = bestSellingProducts;
        this.ProductReview = productReview;
        this.RelatedProducts = relatedProducts;
        this.StoreLocator = storeLocator;
        this.GuestCheckout = guestCheckout;
    }

    public boolean isUserLoginModule() {
        return UserLoginModule;
    }

    public void setUserLoginModule(boolean userLoginModule) {
        this.UserLoginModule = userLoginModule;
    }

    public boolean isWishlist() {
        return Wishlist;
    }

    public void setWishlist(boolean wishlist) {
        this.Wishlist = wishlist;
    }

    public boolean isGoogleSignupLogin() {
        return GoogleSignupLogin;
    }

    public void setGoogleSignupLogin(boolean googleSignupLogin) {
        this.GoogleSignupLogin = googleSignupLogin;
    }

    public boolean isFacebookSignupLogin() {
        return FacebookSignupLogin;
    }

    public void setFacebookSignupLogin(boolean facebookSignupLogin) {
        this.FacebookSignupLogin = facebookSignupLogin;
    }

    public boolean isBestSellingProducts() {
        return BestSellingProducts;
    }

    public void setBestSellingProducts(boolean bestSellingProducts) {
        this.BestSellingProducts = bestSellingProducts;
    }

    public boolean isProductReview() {
        return ProductReview;
    }

    public void setProductReview(boolean productReview) {
        this.ProductReview = productReview;
    }

    public boolean isRelatedProducts() {
        return RelatedProducts;
    }

    public void setRelatedProducts(boolean relatedProducts) {
        this.RelatedProducts = relatedProducts;
    }

    public boolean isStoreLocator() {
        return StoreLocator;
    }

    public void setStoreLocator(boolean storeLocator) {
        this.StoreLocator = storeLocator;
    }

    public boolean isGuestCheckout() {
        return GuestCheckout;
    }

    public void setGuestCheckout(boolean guestCheckout) {
        this.GuestCheckout = guestCheckout;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One byte per flag, with true written as 1 and false as 0. Ten values go out in the order
        // UserLoginModule, Wishlist, GoogleSignupLogin, FacebookSignupLogin, BestSellingProducts,
        // ProductReview, RelatedProducts, StoreLocator, GuestCheckout, ItcanTag.
        dest.writeByte(this.UserLoginModule ? (byte) 1 : (byte) 0);
        dest.writeByte(this.Wishlist ? (byte) 1 : (byte) 0);
        dest.writeByte(this.GoogleSignupLogin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.FacebookSignupLogin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.BestSellingProducts ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ProductReview ? (byte) 1 : (byte) 0);
        dest.writeByte(this.RelatedProducts ? (byte) 1 : (byte) 0);
        dest.writeByte(this.StoreLocator ? (byte) 1 : (byte) 0);
        dest.writeByte(this.GuestCheckout ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ItcanTag ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the flags in the same order they were written, and any non-zero byte counts as true. A
     * new flag needs its write and its read placed at the same index; otherwise every later flag
     * shifts, for example Wishlist would receive GoogleSignupLogin's value.
     */
    protected FeaturesEnableDisableData(Parcel in) {
        this.UserLoginModule = in.readByte() != 0;
        this.Wishlist = in.readByte() != 0;
        this.GoogleSignupLogin = in.readByte() != 0;
        this.FacebookSignupLogin = in.readByte() != 0;
        this.BestSellingProducts = in.readByte() != 0;
        this.ProductReview = in.readByte() != 0;
        this.RelatedProducts = in.readByte() != 0;
        this.StoreLocator = in.readByte() != 0;
        this.GuestCheckout = in.readByte() != 0;
        this.ItcanTag = in.readByte() != 0;
    }

    /**
     * CREATOR is the public static field Android requires in order to rebuild this class from a
     * Parcel.
     */
    public static final Creator<FeaturesEnableDisableData> CREATOR = new Creator<FeaturesEnableDisableData>() {
        @Override
        public FeaturesEnableDisableData createFromParcel(Parcel source) {
            return new FeaturesEnableDisableData(source);
        }

        @Override
        public FeaturesEnableDisableData[] newArray(int size) {
            return new FeaturesEnableDisableData[size];
        }
    };
}
