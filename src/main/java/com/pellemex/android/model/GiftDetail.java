/*
 * Carries one gift's details from a JSON response: amounts, sender and recipient names and emails,
 * a message, an expiry, a SKU and a list of created codes, each bound by its @SerializedName key.
 * The class is Parcelable, so writeToParcel and the Parcel constructor must keep one shared field
 * order. Values are stored and returned as given, with no defaults or checks.
 */
package com.pellemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftDetail implements Parcelable
{

    @SerializedName("aw_gc_amounts")
    @Expose
    private String awGcAmounts;
    @SerializedName("aw_gc_sender_name")
    @Expose
    private String awGcSenderName;
    @SerializedName("aw_gc_sender_email")
    @Expose
    private String awGcSenderEmail;
    @SerializedName("aw_gc_recipient_name")
    @Expose
    private String awGcRecipientName;
    @SerializedName("aw_gc_recipient_email")
    @Expose
    private String awGcRecipientEmail;
    @SerializedName("aw_gc_message")
    @Expose
    private String awGcMessage;
    @SerializedName("aw_gc_expire_at")
    @Expose
    private String awGcExpireAt;
    @SerializedName("aw_gc_created_codes")
    @Expose
    private List<String> awGcCreatedCodes = null;
    @SerializedName("aw_gc_sku")
    @Expose
    private String awGcSku;

    public GiftDetail() {
    }

    /**
     * Reads nine values in the order writeToParcel writes them. A mismatch would shift every later
     * value into the wrong field.
     */
    protected GiftDetail(Parcel in) {
        awGcAmounts = in.readString();
        awGcSenderName = in.readString();
        awGcSenderEmail = in.readString();
        awGcRecipientName = in.readString();
        awGcRecipientEmail = in.readString();
        awGcMessage = in.readString();
        awGcExpireAt = in.readString();
        // createStringArrayList returns null when a null list was written, and otherwise a new
        // ArrayList, so the rebuilt object never shares the sender's list.
        awGcCreatedCodes = in.createStringArrayList();
        awGcSku = in.readString();
    }

    public void setAwGcMessage(String awGcMessage) {
        this.awGcMessage = awGcMessage;
    }

    /**
     * Android locates this field by the name CREATOR when unparcelling, and newArray supplies
     * typed arrays.
     */
    public static final Creator<GiftDetail> CREATOR = new Creator<GiftDetail>() {
        @Override
        public GiftDetail createFromParcel(Parcel in) {
            return new GiftDetail(in);
        }

        @Override
        public GiftDetail[] newArray(int size) {
            return new GiftDetail[size];
        }
    };

    public String getAwGcAmounts() {
        return awGcAmounts;
    }

    public void setAwGcAmounts(String awGcAmounts) {
        this.awGcAmounts = awGcAmounts;
    }

    public String getAwGcSenderName() {
        return awGcSenderName;
    }

    public void setAwGcSenderName(String awGcSenderName) {
        this.awGcSenderName = awGcSenderName;
    }

    public String getAwGcSenderEmail() {
        return awGcSenderEmail;
    }

    public void setAwGcSenderEmail(String awGcSenderEmail) {
        this.awGcSenderEmail = awGcSenderEmail;
    }

    public String getAwGcRecipientName() {
        return awGcRecipientName;
    }

    public void setAwGcRecipientName(String awGcRecipientName) {
        this.awGcRecipientName = awGcRecipientName;
    }

    public String getAwGcRecipientEmail() {
        return awGcRecipientEmail;
    }

    public void setAwGcRecipientEmail(String awGcRecipientEmail) {
        this.awGcRecipientEmail = awGcRecipientEmail;
    }

    public Object getAwGcMessage() {
        return awGcMessage;
    }

    public String getAwGcExpireAt() {
        return awGcExpireAt;
    }

    public void setAwGcExpireAt(String awGcExpireAt) {
        this.awGcExpireAt = awGcExpireAt;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<String> getAwGcCreatedCodes() {
        return awGcCreatedCodes;
    }

    public void setAwGcCreatedCodes(List<String> awGcCreatedCodes) {
        this.awGcCreatedCodes = awGcCreatedCodes;
    }

    public String getAwGcSku() {
        return awGcSku;
    }

    public void setAwGcSku(String awGcSku) {
        this.awGcSku = awGcSku;
    }

    /**
     * Returns zero because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(awGcAmounts);
        dest.writeString(awGcSenderName);
        dest.writeString(awGcSenderEmail);
        dest.writeString(awGcRecipientName);
        dest.writeString(awGcRecipientEmail);
        dest.writeString(awGcMessage);
        dest.writeString(awGcExpireAt);
        // writeStringList records the list's length, or a null marker, before the strings; this
        // matches createStringArrayList in the reader.
        dest.writeStringList(awGcCreatedCodes);
        dest.writeString(awGcSku);
    }
}
