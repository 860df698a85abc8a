/*
 * Holds one banner's image URL and redirection URL as a Parcelable, so banners can be passed
 * between Android components in a Bundle or Intent. Values come in through the constructors or
 * setters and go out through the getters, while writeToParcel and the Parcel constructor flatten
 * and rebuild the two strings.
 */
package com.pellemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BannersData implements Parcelable {

    String image_url,redirection_url;

    public BannersData() {

    }

    public BannersData(String image_url, String redirection_url) {
        this.image_url = image_url;
        this.redirection_url = redirection_url;
    }


    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getRedirection_url() {
        return redirection_url;
    }

    public void setRedirection_url(String redirection_url) {
        this.redirection_url = redirection_url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor: image URL first, then
        // redirection URL. Swapping one side would silently put each value into the other field.
        dest.writeString(this.image_url);
        dest.writeString(this.redirection_url);
    }

    protected BannersData(Parcel in) {
        this.image_url = in.readString();
        this.redirection_url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel, and newArray lets it allocate typed arrays.
     */
    public static final Creator<BannersData> CREATOR = new Creator<BannersData>() {
        @Override
        public BannersData createFromParcel(Parcel source) {
            return new BannersData(source);
        }

        @Override
        public BannersData[] newArray(int size) {
            return new BannersData[size];
        }
    };
}
