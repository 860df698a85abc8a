/*
 * Bundles four contact settings into one Parcelable object: an email, a phone number, a message
 * and a separate WhatsApp phone number. All four are plain strings set through the constructor or
 * setters and flattened in declaration order.
 */
package com.pellemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactConfigData implements Parcelable {

    String email,contact_phone,contact_message,whatsapp_contact_phone;

    /**
     * Leaves all four strings null, so any getter not yet backed by a setter call returns null.
     */
    public ContactConfigData() {
    }

    /**
     * Parameter order matches the field and parcel order, with email first and
     * whatsapp_contact_phone last.
     */
    public ContactConfigData(String email, String contact_phone, String contact_message,String whatsapp_contact_phone) {
        this.email = email;
        this.contact_phone = contact_phone;
        this.contact_message = contact_message;
        this.whatsapp_contact_phone = whatsapp_contact_phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getContact_message() {
        return contact_message;
    }

    public void setContact_message(String contact_message) {
        this.contact_message = contact_message;
    }

    public String getWhatsapp_contact_phone() {
        return whatsapp_contact_phone;
    }

    public void setWhatsapp_contact_phone(String whatsapp_contact_phone) {
        this.whatsapp_contact_phone = whatsapp_contact_phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These four writes must stay in the same sequence as the four reads in the Parcel
        // constructor. Because every field is a string, a reordering would not fail but would
        // silently swap values, for example putting the phone number into email.
        dest.writeString(this.email);
        dest.writeString(this.contact_phone);
        dest.writeString(this.contact_message);
        dest.writeString(this.whatsapp_contact_phone);
    }

    protected ContactConfigData(Parcel in) {
        this.email = in.readString();
        this.contact_phone = in.readString();
        this.contact_message = in.readString();
        this.whatsapp_contact_phone = in.readString();
    }

    public static final Creator<ContactConfigData> CREATOR = new Creator<ContactConfigData>() {
        @Override
        public ContactConfigData createFromParcel(Parcel source) {
            return new ContactConfigData(source);
        }

        @Override
        public ContactConfigData[] newArray(int size) {
            return new ContactConfigData[size];
        }
    };
}
