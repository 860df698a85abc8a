/*
 * Carries a subscription entry's image, name and content strings plus an int background colour,
 * and passes them between Android components as a Parcelable. writeToParcel and the protected
 * Parcel constructor move the three strings and then the int in the same order.
 */
package com.pellemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SubscribeData implements Parcelable {
    public static final Creator<SubscribeData> CREATOR = new Creator<SubscribeData>() {
        @Override
        public SubscribeData createFromParcel(Parcel in) {
            return new SubscribeData(in);
        }

        @Override
        public SubscribeData[] newArray(int size) {
            return new SubscribeData[size];
        }
    };
    String subscribe_image;
    String subscribe_name;
    String subscribe_content;
    /**
     * Not set by the three-argument constructor, so it stays 0 until setBackgroundColor is called.
     * It is still parcelled, so any value that was set survives a round trip.
     */
    int backgroundColor;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public SubscribeData() {
    }

    public SubscribeData(String subscribe_image, String subscribe_name, String subscribe_content) {
        this.subscribe_image = subscribe_image;
        this.subscribe_name = subscribe_name;
        this.subscribe_content = subscribe_content;
    }

    public String getSubscribe_image() {
        return subscribe_image;
    }

    public void setSubscribe_image(String subscribe_image) {
        this.subscribe_image = subscribe_image;
    }

    public String getSubscribe_name() {
        return subscribe_name;
    }

    public void setSubscribe_name(String subscribe_name) {
        this.subscribe_name = subscribe_name;
    }

    public String getSubscribe_content() {
        return subscribe_content;
    }

    public void setSubscribe_content(String subscribe_content) {
        this.subscribe_content = subscribe_content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subscribe_image);
        dest.writeString(subscribe_name);
        dest.writeString(subscribe_content);
        dest.writeInt(backgroundColor);
    }

    protected SubscribeData(Parcel in) {
        subscribe_image = in.readString();
        subscribe_name = in.readString();
        subscribe_content = in.readString();
        backgroundColor = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
