/*
 * Holds one product's details and makes them Parcelable: id, name, type, images, descriptions,
 * subscription text, unit, three prices and a stock flag. Prices are kept as Number, so whatever
 * numeric subclass a caller supplies is kept rather than forced into one type. writeToParcel and
 * the Parcel constructor share one order of fourteen values. That order differs from the
 * constructor's argument order, because product_header_image comes right after product_image.
 * Getters return fields as stored, with no defaults.
 */
package com.pellemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductDetailData implements Parcelable {
    /**
     * Package-private strings that stay null until the constructor, a setter or a parcel fills
     * them.
     */
    String product_id, product_name, product_type, product_image, product_description, main_title, subscription, product_short_description, unit, product_header_image;
    /**
     * Nullable boxed numbers. Null, or any Serializable Number subclass, survives the parcel
     * because these values travel through writeSerializable.
     */
    Number product_regular_price, product_price, per_month_price;
    /**
     * Primitive flag, false unless set, parcelled as one byte.
     */
    boolean stock_status;

    public ProductDetailData() {
    }

    /**
     * Sets thirteen of the fourteen fields. product_header_image stays null here and is filled
     * only by its setter or by reading a parcel.
     */
    public ProductDetailData(String product_id, String product_name, String product_type, Number product_regular_price, Number product_price, boolean stock_status, String product_image, String product_description, String main_title, String subscription, Number per_month_price, String product_short_description, String unit) {
        this.product_id = product_id;
        this.product_name = product_name;
        this.product_type = product_type;
        this.product_regular_price = product_regular_price;
        this.product_price = product_price;
        this.stock_status = stock_status;
        this.product_image = product_image;
        this.product_description = product_description;
        this.main_title = main_title;
        this.subscription = subscription;
        this.per_month_price = per_month_price;
        this.product_short_description = product_short_description;
        this.unit = unit;
    }

    public String getProduct_header_image() {
        return product_header_image;
    }

    public void setProduct_header_image(String product_header_image) {
        this.product_header_image = product_header_image;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public Number getProduct_regular_price() {
        return product_regular_price;
    }

    public void setProduct_regular_price(Number product_regular_price) {
        this.product_regular_price = product_regular_price;
    }

    public Number getProduct_price() {
        return product_price;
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

    public void setProduct_price(Number product_price) {
        this.product_price = product_price;
    }

    public boolean isStock_status() {
        return stock_status;
    }

    public void setStock_status(boolean stock_status) {
        this.stock_status = stock_status;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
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

    public String getProduct_short_description() {
        return product_short_description;
    }

    public void setProduct_short_description(String product_short_description) {
        this.product_short_description = product_short_description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product_id);
        dest.writeString(product_name);
        dest.writeString(product_type);
        // writeSerializable records the value's class and its serialized bytes, so
        // readSerializable returns the same subclass. For example, a Double 19.99 comes back as a
        // Double 19.99, and null comes back as null.
        dest.writeSerializable(product_regular_price);
        dest.writeSerializable(product_price);
        // Booleans are written as a byte: true writes 1 and false writes 0. The reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (stock_status ? 1 : 0));
        dest.writeString(product_image);
        // Written right after product_image, and the reader takes it in this same position. Moving
        // either line would misread every later field.
        dest.writeString(product_header_image);
        dest.writeString(product_description);
        dest.writeString(main_title);
        dest.writeString(subscription);
        dest.writeSerializable(per_month_price);
        dest.writeString(product_short_description);
        dest.writeString(unit);
    }

    /**
     * Mirrors writeToParcel value for value. The three casts to Number hold because those slots
     * only ever carry a Number or null.
     */
    protected ProductDetailData(Parcel in) {
        product_id = in.readString();
        product_name = in.readString();
        product_type = in.readString();
        product_regular_price = (Number) in.readSerializable();
        product_price = (Number) in.readSerializable();
        stock_status = in.readByte() != 0;
        product_image = in.readString();
        product_header_image = in.readString();
        product_description = in.readString();
        main_title = in.readString();
        subscription = in.readString();
        per_month_price = (Number) in.readSerializable();
        product_short_description = in.readString();
        unit = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when rebuilding instances from a parcel, and
     * newArray gives typed arrays.
     */
    public static final Creator<ProductDetailData> CREATOR = new Creator<ProductDetailData>() {
        @Override
        public ProductDetailData createFromParcel(Parcel in) {
            return new ProductDetailData(in);
        }

        @Override
        public ProductDetailData[] newArray(int size) {
            return new ProductDetailData[size];
        }
    };
}
