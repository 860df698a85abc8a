/*
 * Describes one payment option and makes it Parcelable: a method key, title, content, icon, short
 * description and an int show_type. The parcel order is content, payment_method, title, show_type,
 * icon_payment, short_description, which matches the six-argument constructor, and the reader must
 * follow it exactly. Only getShort_description adds a default; the other getters return fields as
 * stored.
 */
package com.pellemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PaymentMethodData implements Parcelable {
    String content, payment_method, title,icon_payment,short_description;
    /**
     * Primitive, so it is 0 when never set; it travels through the parcel as a 32-bit int.
     */
    int show_type;

    public PaymentMethodData() {
    }

    public PaymentMethodData(String content, String payment_method, String title, int show_type, String icon_payment, String short_description) {
        this.content = content;
        this.payment_method = payment_method;
        this.title = title;
        this.show_type = show_type;
        this.icon_payment = icon_payment;
        this.short_description = short_description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public String getIcon_payment() {
        return icon_payment;
    }

    public void setIcon_payment(String icon_payment) {
        this.icon_payment = icon_payment;
    }

    public String getShort_description() {
        // TextUtils.isEmpty is true for both null and "", and both give "". Callers always get a
        // non-null string even while the field itself stays null.
        if (TextUtils.isEmpty(short_description)) {
            return "";
        } else {
            return short_description;
        }
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    /**
     * Android looks this up under the name CREATOR when rebuilding instances from a parcel.
     */
    public static final Creator<PaymentMethodData> CREATOR = new Creator<PaymentMethodData>() {
        @Override
        public PaymentMethodData createFromParcel(Parcel in) {
            return new PaymentMethodData(in);
        }

        @Override
        public PaymentMethodData[] newArray(int size) {
            return new PaymentMethodData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(payment_method);
        dest.writeString(title);
        dest.writeInt(show_type);
        dest.writeString(icon_payment);
        dest.writeString(short_description);

    }

    /**
     * Reads short_description as written, so a null stays null in the field and only the getter
     * replaces it.
     */
    protected PaymentMethodData(Parcel in) {
        content = in.readString();
        payment_method = in.readString();
        title = in.readString();
        show_type = in.readInt();
        icon_payment = in.readString();
        short_description = in.readString();
    }

}
