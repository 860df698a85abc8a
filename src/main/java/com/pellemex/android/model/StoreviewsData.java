/*
 * Describes one store view inside a store group: numeric ids, a code, a name, a sort order, two
 * integer flags and a language flag string. The class has no Gson annotations; its only
 * serialization code is the Parcelable pair. writeToParcel and the protected Parcel constructor
 * move the six ints and three strings in the same interleaved order. StoreGroupData embeds lists
 * of these objects through writeTypedList and createTypedArrayList, which call into this class's
 * CREATOR.
 */
package com.pellemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreviewsData implements Parcelable {
    /**
     * Used both by Android directly and by StoreGroupData's createTypedArrayList call; each
     * element is rebuilt through the protected constructor.
     */
    public static final Creator<StoreviewsData> CREATOR = new Creator<StoreviewsData>() {
        @Override
        public StoreviewsData createFromParcel(Parcel in) {
            return new StoreviewsData(in);
        }

        @Override
        public StoreviewsData[] newArray(int size) {
            return new StoreviewsData[size];
        }
    };
    /**
     * The fields are package-private, so other classes in this package can read and write them
     * without the accessors.
     */
    int store_id;
    String code;
    int website_id;
    int group_id;
    String name;
    int sort_order;
    /**
     * is_active and use_store are plain ints, and this class gives them no meaning or range.
     */
    int is_active;
    int use_store;
    String lang_flag;

    public StoreviewsData() {
    }

    public StoreviewsData(int store_id, String code, int website_id, int group_id, String name, int sort_order, int is_active, int use_store, String lang_flag) {
        this.store_id = store_id;
        this.code = code;
        this.website_id = website_id;
        this.group_id = group_id;
        this.name = name;
        this.sort_order = sort_order;
        this.is_active = is_active;
        this.use_store = use_store;
        this.lang_flag = lang_flag;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getWebsite_id() {
        return website_id;
    }

    public void setWebsite_id(int website_id) {
        this.website_id = website_id;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSort_order() {
        return sort_order;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public int getIs_active() {
        return is_active;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    public int getUse_store() {
        return use_store;
    }

    public void setUse_store(int use_store) {
        this.use_store = use_store;
    }

    public String getLang_flag() {
        return lang_flag;
    }

    public void setLang_flag(String lang_flag) {
        this.lang_flag = lang_flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(store_id);
        dest.writeString(code);
        dest.writeInt(website_id);
        dest.writeInt(group_id);
        dest.writeString(name);
        dest.writeInt(sort_order);
        dest.writeInt(is_active);
        dest.writeInt(use_store);
        dest.writeString(lang_flag);
    }

    protected StoreviewsData(Parcel in) {
        store_id = in.readInt();
        code = in.readString();
        website_id = in.readInt();
        group_id = in.readInt();
        name = in.readString();
        sort_order = in.readInt();
        is_active = in.readInt();
        use_store = in.readInt();
        lang_flag = in.readString();
    }
}
