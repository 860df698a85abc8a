/*
 * Mutable holder for a gift box's sender, recipient and message, filled through setters and
 * carried between screens as a Parcelable. writeToParcel and the Parcel constructor handle the
 * same five fields in the same order, and Android uses CREATOR to rebuild the object from a
 * Parcel.
 */
package com.pellemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sender, recipient and message of a gift box, sent with the gift's add-to-cart request under
 * the keys of the same names.
 */
public class GiftForHimAndHerDetailData implements Parcelable {
    /**
     * Android looks up this public static field named CREATOR to recreate instances; newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Creator<GiftForHimAndHerDetailData> CREATOR = new Creator<GiftForHimAndHerDetailData>() {
        @Override
        public GiftForHimAndHerDetailData createFromParcel(Parcel in) {
            return new GiftForHimAndHerDetailData(in);
        }

        @Override
        public GiftForHimAndHerDetailData[] newArray(int size) {
            return new GiftForHimAndHerDetailData[size];
        }
    };
    String sender_name, sender_email, recipient_name, recipient_email, message;

    public GiftForHimAndHerDetailData() {
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getSender_email() {
        return sender_email;
    }

    public void setSender_email(String sender_email) {
        this.sender_email = sender_email;
    }

    public String getRecipient_name() {
        return recipient_name;
    }

    public void setRecipient_name(String recipient_name) {
        this.recipient_name = recipient_name;
    }

    public String getRecipient_email() {
        return recipient_email;
    }

    public void setRecipient_email(String recipient_email) {
        this.recipient_email = recipient_email;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor: strings are read back by
        // position, so any added or reordered field must change in both places.
        dest.writeString(sender_name);
        dest.writeString(sender_email);
        dest.writeString(recipient_name);
        dest.writeString(recipient_email);
        dest.writeString(message);
    }

    /**
     * Null strings come back as null, since Parcel writes and reads null strings as such.
     */
    protected GiftForHimAndHerDetailData(Parcel in) {
        sender_name = in.readString();
        sender_email = in.readString();
        recipient_name = in.readString();
        recipient_email = in.readString();
        message = in.readString();
    }
}
