/*
 * Read-only saved address: once Gson fills it there are only getters, and it moves between screens
 * as a Parcelable. writeToParcel writes thirteen strings and then two bytes, the Parcel
 * constructor reads the same values in the same order, and CREATOR is the entry point Android uses
 * to rebuild it.
 */
package com.pellemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One saved address of the customer, as the address list reply gives it. Gson fills the fields
 * from the JSON keys of the same names. The address is passed between screens as a Parcelable.
 */
public class MyAddressData implements Parcelable {
    /**
     * createFromParcel hands the Parcel to the protected constructor, and newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<MyAddressData> CREATOR = new Creator<MyAddressData>() {
        @Override
        public MyAddressData createFromParcel(Parcel in) {
            return new MyAddressData(in);
        }

        @Override
        public MyAddressData[] newArray(int size) {
            return new MyAddressData[size];
        }
    };
    /**
     * Each name here is also the JSON key Gson reads, so a renamed field stays null after parsing.
     */
    String address_id, name, prefix, firstname, lastname, street, city, zip, country_code, country_name, country_flag, phone, email;
    /**
     * When the reply lacks these keys, both flags stay false.
     */
    boolean is_default_shipping, is_default_billing;

    public MyAddressData() {
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getZip() {
        return zip;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getCountry_flag() {
        return country_flag;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public boolean is_default_shipping() {
        return is_default_shipping;
    }

    public boolean is_default_billing() {
        return is_default_billing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address_id);
        dest.writeString(name);
        dest.writeString(prefix);
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeString(street);
        dest.writeString(city);
        dest.writeString(zip);
        dest.writeString(country_code);
        dest.writeString(country_name);
        dest.writeString(country_flag);
        dest.writeString(phone);
        dest.writeString(email);
        // Each flag is stored as one byte, 1 for true and 0 for false; the constructor turns any
        // non-zero byte back into true.
        dest.writeByte((byte) (is_default_shipping ? 1 : 0));
        dest.writeByte((byte) (is_default_billing ? 1 : 0));
    }

    /**
     * Reads the values in writeToParcel's order.
     */
    protected MyAddressData(Parcel in) {
        // A field added to one method must be added to the other at the same position; otherwise
        // each later read takes the value meant for its neighbour.
        address_id = in.readString();
        name = in.readString();
        prefix = in.readString();
        firstname = in.readString();
        lastname = in.readString();
        street = in.readString();
        city = in.readString();
        zip = in.readString();
        country_code = in.readString();
        country_name = in.readString();
        country_flag = in.readString();
        phone = in.readString();
        email = in.readString();
        is_default_shipping = in.readByte() != 0;
        is_default_billing = in.readByte() != 0;
    }
}
