/*
 * Describes one shipping option and makes it Parcelable: an id, code, title and name, an int fee
 * and a selected flag. writeToParcel and the Parcel constructor use the same order as the
 * six-argument constructor (id, code, title, fee, name, selected) and must stay in step. Fields
 * are package-private, with plain getters and setters and no validation.
 */
package com.pellemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShippingMethodData implements Parcelable {
    String s_method_id,s_method_code,s_method_title,s_method_name;
    /**
     * Primitive int, 0 when never set, parcelled with writeInt.
     */
    int s_method_fee;
    /**
     * False unless set. setS_method_selected changes only this object, so keeping a single option
     * selected among several is up to the caller.
     */
    boolean s_method_selected;

    public ShippingMethodData() {
    }

    public ShippingMethodData(String s_method_id, String s_method_code, String s_method_title, int s_method_fee, String s_method_name, boolean s_method_selected) {
        this.s_method_id = s_method_id;
        this.s_method_code = s_method_code;
        this.s_method_title = s_method_title;
        this.s_method_fee = s_method_fee;
        this.s_method_name = s_method_name;
        this.s_method_selected = s_method_selected;
    }

    public String getS_method_id() {
        return s_method_id;
    }

    public void setS_method_id(String s_method_id) {
        this.s_method_id = s_method_id;
    }

    public String getS_method_code() {
        return s_method_code;
    }

    public void setS_method_code(String s_method_code) {
        this.s_method_code = s_method_code;
    }

    public String getS_method_title() {
        return s_method_title;
    }

    public void setS_method_title(String s_method_title) {
        this.s_method_title = s_method_title;
    }

    public int getS_method_fee() {
        return s_method_fee;
    }

    public void setS_method_fee(int s_method_fee) {
        this.s_method_fee = s_method_fee;
    }

    public String getS_method_name() {
        return s_method_name;
    }

    public void setS_method_name(String s_method_name) {
        this.s_method_name = s_method_name;
    }

    public boolean isS_method_selected() {
        return s_method_selected;
    }

    public void setS_method_selected(boolean s_method_selected) {
        this.s_method_selected = s_method_selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(s_method_id);
        dest.writeString(s_method_code);
        dest.writeString(s_method_title);
        dest.writeInt(s_method_fee);
        dest.writeString(s_method_name);
        // True is written as 1 and false as 0, and the reader maps any non-zero byte back to true.
        dest.writeByte((byte) (s_method_selected ? 1 : 0));
    }

    /**
     * Reads the six values in write order. Reading the int fee anywhere but fourth would misalign
     * every field after it.
     */
    protected ShippingMethodData(Parcel in) {
        s_method_id = in.readString();
        s_method_code = in.readString();
        s_method_title = in.readString();
        s_method_fee = in.readInt();
        s_method_name = in.readString();
        s_method_selected = in.readByte() != 0;
    }

    /**
     * Android looks up this field by the name CREATOR when rebuilding instances from a parcel.
     */
    public static final Creator<ShippingMethodData> CREATOR = new Creator<ShippingMethodData>() {
        @Override
        public ShippingMethodData createFromParcel(Parcel in) {
            return new ShippingMethodData(in);
        }

        @Override
        public ShippingMethodData[] newArray(int size) {
            return new ShippingMethodData[size];
        }
    };
}
