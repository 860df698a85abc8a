/*
 * Holds one store group decoded from JSON through Gson field annotations, and carries it between
 * Android components as a Parcelable. Gson fills each field from its serialized key, including a
 * nested list of StoreviewsData. writeToParcel and the Parcel constructor then copy the seven
 * strings and the list in one fixed order, with each list element handled by StoreviewsData's own
 * parcel code. getStoreviews never hands back null, so callers can iterate or add to it without a
 * check.
 */
package com.pellemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StoreGroupData implements Parcelable {
    /**
     * Android looks up this static field by name to rebuild instances. createFromParcel passes the
     * parcel to the protected constructor, which must read fields in the order writeToParcel wrote
     * them.
     */
    public static final Creator<StoreGroupData> CREATOR = new Creator<StoreGroupData>() {
        @Override
        public StoreGroupData createFromParcel(Parcel in) {
            return new StoreGroupData(in);
        }

        @Override
        public StoreGroupData[] newArray(int size) {
            return new StoreGroupData[size];
        }
    };
    @Expose
    @SerializedName("group_id")
    private String groupId;
    @Expose
    @SerializedName("website_id")
    private String websiteId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("root_category_id")
    private String rootCategoryId;
    @Expose
    @SerializedName("default_store_id")
    private String defaultStoreId;
    @Expose
    @SerializedName("country_flag")
    private String countryFlag;
    /**
     * Kept as the raw JSON string; nothing in this class turns it into a boolean.
     */
    @Expose
    @SerializedName("is_selected")
    private String isSelected;
    /**
     * Starts as an empty list, so an object built with the no-arg constructor has a list. A JSON
     * null or the eight-argument constructor can still leave it null.
     */
    @Expose
    @SerializedName("storeviews")
    private ArrayList<StoreviewsData> storeviews = new ArrayList<>();

    public StoreGroupData() {
    }

    protected StoreGroupData(Parcel in) {
        groupId = in.readString();
        websiteId = in.readString();
        name = in.readString();
        rootCategoryId = in.readString();
        defaultStoreId = in.readString();
        countryFlag = in.readString();
        isSelected = in.readString();
        // createTypedArrayList reverses writeTypedList. A null list is written as a length of -1
        // and comes back as null rather than as an empty list.
        storeviews = in.createTypedArrayList(StoreviewsData.CREATOR);
    }

    public StoreGroupData(String groupId, String websiteId, String name, String rootCategoryId, String defaultStoreId, String countryFlag, String isSelected, ArrayList<StoreviewsData> storeviews) {
        this.groupId = groupId;
        this.websiteId = websiteId;
        this.name = name;
        this.rootCategoryId = rootCategoryId;
        this.defaultStoreId = defaultStoreId;
        this.countryFlag = countryFlag;
        this.isSelected = isSelected;
        this.storeviews = storeviews;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getWebsiteId() {
        return websiteId;
    }

    public void setWebsiteId(String websiteId) {
        this.websiteId = websiteId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRootCategoryId() {
        return rootCategoryId;
    }

    public void setRootCategoryId(String rootCategoryId) {
        this.rootCategoryId = rootCategoryId;
    }

    public String getDefaultStoreId() {
        return defaultStoreId;
    }

    public void setDefaultStoreId(String defaultStoreId) {
        this.defaultStoreId = defaultStoreId;
    }

    public String getCountryFlag() {
        return countryFlag;
    }

    public void setCountryFlag(String countryFlag) {
        this.countryFlag = countryFlag;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public void setStoreviews(ArrayList<StoreviewsData> storeviews) {
        this.storeviews = storeviews;
    }

    /**
     * Replaces a null list with a new empty one and stores it. Changes made through the returned
     * list therefore stay in this object, and later parcels write an empty list instead of null.
     */
    public ArrayList<StoreviewsData> getStoreviews() {

        if (storeviews != null) {
            return storeviews;
        } else {
            storeviews = new ArrayList<StoreviewsData>();
            return storeviews;
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(websiteId);
        dest.writeString(name);
        dest.writeString(rootCategoryId);
        dest.writeString(defaultStoreId);
        dest.writeString(countryFlag);
        dest.writeString(isSelected);
        // Must stay last to match the constructor; each element is written by
        // StoreviewsData.writeToParcel.
        dest.writeTypedList(storeviews);
    }
}
