/*
 * Pairs a box image reference with a label and makes the pair Parcelable. writeToParcel writes
 * box_image and then label, and the Parcel constructor reads them in that order.
 */
package com.pellemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PastBoxesData implements Parcelable {
    /**
     * Package-private fields with no annotations. Either may be null, and a null survives the
     * parcel round trip.
     */
    String box_image,label;

    public PastBoxesData() {
    }

    public PastBoxesData(String box_image, String label) {
        this.box_image = box_image;
        this.label = label;
    }

    public String getBox_image() {
        return box_image;
    }

    public void setBox_image(String box_image) {
        this.box_image = box_image;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(box_image);
        dest.writeString(label);
    }

    protected PastBoxesData(Parcel in) {
        box_image = in.readString();
        label = in.readString();
    }

    /**
     * Android reads this CREATOR field by name to rebuild instances from a parcel.
     */
    public static final Creator<PastBoxesData> CREATOR = new Creator<PastBoxesData>() {
        @Override
        public PastBoxesData createFromParcel(Parcel in) {
            return new PastBoxesData(in);
        }

        @Override
        public PastBoxesData[] newArray(int size) {
            return new PastBoxesData[size];
        }
    };

}
