/*
 * Pairs an image string with a description string and carries them across Android components as a
 * Parcelable. writeToParcel writes the image and then the description, and the protected Parcel
 * constructor reads them back in that same order.
 */
package com.pellemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SubscribeRave implements Parcelable {
    /**
     * createFromParcel delegates to the protected constructor, so the read order is kept there.
     */
    public static final Creator<SubscribeRave> CREATOR = new Creator<SubscribeRave>() {
        @Override
        public SubscribeRave createFromParcel(Parcel in) {
            return new SubscribeRave(in);
        }

        @Override
        public SubscribeRave[] newArray(int size) {
            return new SubscribeRave[size];
        }
    };
    String rave_image;
    String rave_description;

    /**
     * Leaves both strings null until they are set.
     */
    public SubscribeRave() {
    }

    public SubscribeRave(String rave_image, String rave_description) {
        this.rave_image = rave_image;
        this.rave_description = rave_description;
    }

    public String getRave_image() {
        return rave_image;
    }

    public void setRave_image(String rave_image) {
        this.rave_image = rave_image;
    }

    public String getRave_description() {
        return rave_description;
    }

    public void setRave_description(String rave_description) {
        this.rave_description = rave_description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(rave_image);
        dest.writeString(rave_description);
    }

    protected SubscribeRave(Parcel in) {
        rave_image = in.readString();
        rave_description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
