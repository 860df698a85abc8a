/*
 * Models one cart line item as a Parcelable: identifiers, name, image, description, titles,
 * subscription text, prices, quantities and a stock flag. The twelve-argument constructor,
 * writeToParcel and the Parcel constructor all use the same field order, which keeps them in step.
 * Anyone adding a field must add it at the same position in all three. Prices are held as Number,
 * so they cross the Parcel as Serializable objects, while quantities use plain ints.
 */
package com.pellemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CartProductData implements Parcelable {

    /**
     * Fields are package-private, so other classes in this package can read and write them without
     * going through the accessors.
     */
    String cart_item_id,product_id, product_name, product_image, product_description,main_title,subscription;
    Number product_price;
    int product_qty, product_max_qty;
    boolean stock_status;
    Number per_month_price;
    /**
     * Leaves every reference field null, both quantities at 0 and stock_status false until setters
     * fill them.
     */
    public CartProductData() {
    }

    public CartProductData(String cart_item_id, String product_id, boolean stock_status, String product_name, Number product_price, String product_image, int product_qty, int product_max_qty, String product_description, String main_title, String subscription, Number per_month_price) {
        this.cart_item_id = cart_item_id;
        this.product_id = product_id;
        this.stock_status = stock_status;
        this.product_name = product_name;
        this.product_price = product_price;
        this.product_image = product_image;
        this.product_qty = product_qty;
        this.product_max_qty = product_max_qty;
        this.product_description = product_description;
        this.main_title = main_title;
        this.subscription = subscription;
        this.per_month_price = per_month_price;
    }

    public String getCart_item_id() {
        return cart_item_id;
    }

    public void setCart_item_id(String cart_item_id) {
        this.cart_item_id = cart_item_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public boolean isStock_status() {
        return stock_status;
    }

    public void setStock_status(boolean stock_status) {
        this.stock_status = stock_status;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public Number getProduct_price() {
        return product_price;
    }

    public void setProduct_price(Number product_price) {
        this.product_price = product_price;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public int getProduct_qty() {
        return product_qty;
    }

    public void setProduct_qty(int product_qty) {
        this.product_qty = product_qty;
    }

    public void setProduct_max_qty(int product_max_qty) {
        this.product_max_qty = product_max_qty;
    }

    public String getProduct_description() {
        return product_description;
    }

    public void setProduct_description(String product_description) {
        this.product_description = product_description;
    }

    public String getMain_title() {
        return main_title;
    }

    public void setMain_title(String main_title) {
        this.main_title = main_title;
    }

    public String getSubscription() {
        return subscription;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public Number getPer_month_price() {
        return per_month_price;
    }

    public void setPer_month_price(Number per_month_price) {
        this.per_month_price = per_month_price;
    }

    /**
     * Overload for int amounts: the value is autoboxed to Integer, so after a Parcel round trip
     * getPer_month_price returns an Integer. Callers should read it through Number methods such as
     * doubleValue rather than casting to one subclass.
     */
    public void setPer_month_price(int per_month_price) {
        this.per_month_price = per_month_price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cart_item_id);
        dest.writeString(this.product_id);
        // The boolean goes out as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.stock_status ? (byte) 1 : (byte) 0);
        dest.writeString(this.product_name);
        // Number is Serializable, so the concrete subclass is written and restored as that same
        // type; for example, a Double 19.99 comes back as a Double 19.99.
        dest.writeSerializable(this.product_price);
        dest.writeString(this.product_image);
        dest.writeInt(this.product_qty);
        dest.writeInt(this.product_max_qty);
        dest.writeString(this.product_description);
        dest.writeString(this.main_title);
        dest.writeString(this.subscription);
        dest.writeSerializable(this.per_month_price);
    }

    /**
     * Must read in exactly the order writeToParcel writes. Strings, a byte, Serializable values
     * and ints are interleaved, so one misplaced read shifts every later field into the wrong
     * slot.
     */
    protected CartProductData(Parcel in) {
        this.cart_item_id = in.readString();
        this.product_id = in.readString();
        this.stock_status = in.readByte() != 0;
        this.product_name = in.readString();
        this.product_price = (Number) in.readSerializable();
        this.product_image = in.readString();
        this.product_qty = in.readInt();
        this.product_max_qty = in.readInt();
        this.product_description = in.readString();
        this.main_title = in.readString();
        this.subscription = in.readString();
        this.per_month_price = (Number) in.readSerializable();
    }

    /**
     * Public static CREATOR is the hook Android uses to rebuild instances from a Parcel and to
     * allocate CartProductData arrays.
     */
    public static final Creator<CartProductData> CREATOR = new Creator<CartProductData>() {
        @Override
        public CartProductData createFromParcel(Parcel source) {
            return new CartProductData(source);
        }

        @Override
        public CartProductData[] newArray(int size) {
            return new CartProductData[size];
        }
    };
}
