/*
 * Holds a key and its value and is rebuilt from a Parcel through CREATOR. writeToParcel writes the
 * key before the value, and the Parcel constructor reads them back in that same order.
 */
package com.pellemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One key/value pair, such as an entry of the store view's "sorting_options".
 */
public class KeyValueData implements Parcelable {
    public static final Creator<KeyValueData> CREATOR = new Creator<KeyValueData>() {
        @Override
        public KeyValueData createFromParcel(Parcel in) {
            return new KeyValueData(in);
        }

        @Override
        public KeyValueData[] newArray(int size) {
            return new KeyValueData[size];
        }
    };
    String key, value;

    /**
     * The no-argument constructor leaves both fields null.
     */
    public KeyValueData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    protected KeyValueData(Parcel in) {
        key = in.readString();
        value = in.readString();
    }
}
