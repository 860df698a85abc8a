/*
 * Holds four text settings of a store and carries them through a Parcel, so they can be passed
 * inside an Intent or Bundle. CREATOR rebuilds an instance through the protected Parcel
 * constructor, which must read the strings in the order writeToParcel wrote them.
 */
package com.pellemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "store_config" object of the store view reply. country_code is the ISO country code,
 * currency_code the ISO currency code and currency_display_value the text put before prices.
 */
public class StoreConfigData implements Parcelable {
    /**
     * Android finds this static field by its name when it unparcels the object.
     */
    public static final Creator<StoreConfigData> CREATOR = new Creator<StoreConfigData>() {
        @Override
        public StoreConfigData createFromParcel(Parcel in) {
            return new StoreConfigData(in);
        }

        @Override
        public StoreConfigData[] newArray(int size) {
            return new StoreConfigData[size];
        }
    };
    String store_name, country_code, currency_code, currency_display_value;

    public StoreConfigData() {
    }

    public String getStore_name() {
        return store_name;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public String getCurrency_display_value() {
        return currency_display_value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings are read back at the constructor in this same order; adding or moving a
        // field needs both sides changed, or values land in the wrong field.
        dest.writeString(store_name);
        dest.writeString(country_code);
        dest.writeString(currency_code);
        dest.writeString(currency_display_value);
    }

    protected StoreConfigData(Parcel in) {
        store_name = in.readString();
        country_code = in.readString();
        currency_code = in.readString();
        currency_display_value = in.readString();
    }
}
