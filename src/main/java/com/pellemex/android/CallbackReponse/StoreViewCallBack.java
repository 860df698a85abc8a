/*
 * Holds store configuration, version, theme version and sorting options parsed by Gson from a JSON
 * response, and makes them parcelable so the whole object can be passed between Android
 * components. The Parcel constructor reads fields in exactly the order writeToParcel writes them:
 * config, version, theme version, then sorting options. Reordering either side without the other
 * shifts every later value.
 */
package com.pellemex.android.CallbackReponse;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pellemex.android.model.KeyValueData;
import com.pellemex.android.model.StoreConfigData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StoreViewCallBack implements Parcelable {

    @SerializedName("store_config")
    @Expose
    private StoreConfigData storeConfig;

    @SerializedName("version")
    @Expose
    private String version;

    @SerializedName("theme_version")
    @Expose
    private String themeVersion;

    /**
     * Starts empty so a response without sorting_options gives an empty list instead of null.
     */
    @SerializedName("sorting_options")
    @Expose
    private List<KeyValueData> sortingOptions = new ArrayList<>();

    public StoreViewCallBack() {
    }

    public StoreConfigData getStoreConfig() {
        return storeConfig;
    }

    public void setStoreConfig(StoreConfigData storeConfig) {
        this.storeConfig = storeConfig;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * TextUtils.isEmpty is true for both null and an empty string, so callers always get a
     * non-null value and a missing theme_version comes back as an empty string.
     */
    public String getThemeVersion() {
        if (TextUtils.isEmpty(themeVersion)) {
            return "";
        } else {
            return themeVersion;
        }
    }

    public void setThemeVersion(String themeVersion) {
        this.themeVersion = themeVersion;
    }

    public List<KeyValueData> getSortingOptions() {
        return sortingOptions;
    }

    public void setSortingOptions(List<KeyValueData> sortingOptions) {
        this.sortingOptions = sortingOptions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // StoreConfigData is written as a Parcelable with the same flags, and the Parcel
        // constructor reads it back with its own class loader.
        dest.writeParcelable(this.storeConfig, flags);
        dest.writeString(this.version);
        dest.writeString(this.themeVersion);
        dest.writeTypedList(this.sortingOptions);
    }

    protected StoreViewCallBack(Parcel in) {
        this.storeConfig = in.readParcelable(StoreConfigData.class.getClassLoader());
        this.version = in.readString();
        this.themeVersion = in.readString();
        this.sortingOptions = in.createTypedArrayList(KeyValueData.CREATOR);
    }

    public static final Creator<StoreViewCallBack> CREATOR = new Creator<StoreViewCallBack>() {
        @Override
        public StoreViewCallBack createFromParcel(Parcel source) {
            return new StoreViewCallBack(source);
        }

        @Override
        public StoreViewCallBack[] newArray(int size) {
            return new StoreViewCallBack[size];
        }
    };
}
