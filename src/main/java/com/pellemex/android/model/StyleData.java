/*
 * Holds the app's colour and theme settings as strings, each field starting with a built-in
 * default so a fresh object is usable before any values are loaded. Every string getter except
 * getSplash_screen_color repairs an empty or null field by writing a fallback back into it before
 * returning. The getters for key colour, big button colour and small button colour go further:
 * they ignore any non-empty stored value and pick one of two fixed values from AppController's
 * isThemeForHim flag. Because the getters change the fields, calling them before writeToParcel
 * changes what is parcelled. The Parcelable pair moves all 25 strings and the int version in one
 * fixed order.
 */
package com.pellemex.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pellemex.android.app.AppController;

public class StyleData implements Parcelable {
    /**
     * createFromParcel passes the parcel to the protected constructor, where the read order is
     * documented.
     */
    public static final Creator<StyleData> CREATOR = new Creator<StyleData>() {
        @Override
        public StyleData createFromParcel(Parcel in) {
            return new StyleData(in);
        }

        @Override
        public StyleData[] newArray(int size) {
            return new StyleData[size];
        }
    };
    /**
     * These initialisers are the defaults for an object built with the no-arg constructor. The
     * fields are public, so other code can set them directly and read them raw without any getter
     * fallback. The getters' fallbacks for empty values are separate constants and are not always
     * the same as these: menu_background starts as "#00000000", but an empty value reads back as
     * "#FFFFFF".
     */
    public String splash_screen_color = "#FFFFFF";
    public String home_layout = "#FFFFFF";
    public String theme = "light";
    public String key_color = "#faa8d8";
    public String big_button_color = "#000000";
    public String big_button_text_color = "#FFFFFF";
    public String small_button_color = "#FFFFFF";
    public String small_button_text_color = "#FFFFFF";
    public String menu_background = "#00000000";
    public String menu_icon_color = "#ffffffff";
    public String search_box_background = "#f3f3f3";
    public String search_trending_text_color = "#7F7F7F";
    public String search_history_text_color = "#7F7F7F";
    public String search_product_label_in_search = "#000000";
    public String app_background = "#FFFFFF";
    public String image_border_color = "#FFFFFF";
    public String line_color = "#FFFFFF";
    public String price_color = "#000000";
    public String special_price_color = "#000000";
    public String icon_color = "#faa8d8";
    public String section_header_color = "#FFFFFF";
    public String section_text_color = "#FFFFFF";
    public String status_bar_background = "#7a7a7a";
    public String status_bar_text = "#FFFFFF";
    public String bottom_bar_menu_color = "#000000";
    /**
     * version has no initialiser, so it is 0 until set; it is parcelled last, after all the
     * strings.
     */
    int version;

    public StyleData() {
    }

    /**
     * Reads 25 strings and then the int version, in the same order that writeToParcel writes them.
     * Adding a field means adding it at the same position in both methods.
     */
    protected StyleData(Parcel in) {
        splash_screen_color = in.readString();
        home_layout = in.readString();
        theme = in.readString();
        key_color = in.readString();
        big_button_color = in.readString();
        big_button_text_color = in.readString();
        small_button_color = in.readString();
        small_button_text_color = in.readString();
        menu_background = in.readString();
        menu_icon_color = in.readString();
        search_box_background = in.readString();
        search_trending_text_color = in.readString();
        search_history_text_color = in.readString();
        search_product_label_in_search = in.readString();
        app_background = in.readString();
        image_border_color = in.readString();
        line_color = in.readString();
        price_color = in.readString();
        special_price_color = in.readString();
        icon_color = in.readString();
        section_header_color = in.readString();
        section_text_color = in.readString();
        status_bar_background = in.readString();
        status_bar_text = in.readString();
        bottom_bar_menu_color = in.readString();
        version = in.readInt();
    }

    /**
     * Assigns every field directly, so null or "" is accepted here; the getters substitute their
     * fallbacks on the first read.
     */
    public StyleData(String splash_screen_color, String home_layout, String theme, String key_color, String big_button_color, String big_button_text_color, String small_button_color, String small_button_text_color, String menu_background, String menu_icon_color, String search_box_background, String search_trending_text_color, String search_history_text_color, String search_product_label_in_search, String app_background, String image_border_color, String line_color, String price_color, String special_price_color, String icon_color, String section_header_color, String section_text_color, String status_bar_background, String status_bar_text, String bottom_bar_menu_color, int version) {
        this.splash_screen_color = splash_screen_color;
        this.home_layout = home_layout;
        this.theme = theme;
        this.key_color = key_color;
        this.big_button_color = big_button_color;
        this.big_button_text_color = big_button_text_color;
        this.small_button_color = small_button_color;
        this.small_button_text_color = small_button_text_color;
        this.menu_background = menu_background;
        this.menu_icon_color = menu_icon_color;
        this.search_box_background = search_box_background;
        this.search_trending_text_color = search_trending_text_color;
        this.search_history_text_color = search_history_text_color;
        this.search_product_label_in_search = search_product_label_in_search;
        this.app_background = app_background;
        this.image_border_color = image_border_color;
        this.line_color = line_color;
        this.price_color = price_color;
        this.special_price_color = special_price_color;
        this.icon_color = icon_color;
        this.section_header_color = section_header_color;
        this.section_text_color = section_text_color;
        this.status_bar_background = status_bar_background;
        this.status_bar_text = status_bar_text;
        this.bottom_bar_menu_color = bottom_bar_menu_color;
        this.version = version;
    }

    /**
     * The only string getter with no fallback: it returns the field as it is, null included.
     */
    public String getSplash_screen_color() {
        return splash_screen_color;
    }

    public void setSplash_screen_color(String splash_screen_color) {
        this.splash_screen_color = splash_screen_color;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either one is replaced. The fallback is
     * stored, so later reads and parcels see it too.
     */
    public String getHome_layout() {
        if (TextUtils.isEmpty(home_layout)) {
            home_layout = "#FFFFFF";
            return home_layout;
        }
        return home_layout;
    }

    public void setHome_layout(String home_layout) {
        this.home_layout = home_layout;
    }

    public String getTheme() {
        if (TextUtils.isEmpty(theme)) {
            this.theme = "light";
            return this.theme;
        }
        return this.theme;
    }

    /**
     * Accepts any string; only an empty value is corrected on read, and nothing limits theme to
     * particular words.
     */
    public void setTheme(String theme) {
        this.theme = theme;
    }

    /**
     * A non-empty stored value is never returned. It is overwritten with "#cd9933" when
     * AppController reports isThemeForHim, and with "#ff4b54" otherwise, so a stored "#123456"
     * reads back as one of those two. Only an empty value gets the "#faa8d8" fallback.
     * AppController.getInstance() must be available whenever the field is non-empty.
     */
    public String getKey_color() {
        if (TextUtils.isEmpty(this.key_color)) {
            this.key_color = "#faa8d8";
            return this.key_color;
        } else {
            if (AppController.getInstance().isThemeForHim()) {
                this.key_color = "#cd9933";
                return this.key_color;
            } else {
                this.key_color = "#ff4b54";
                return this.key_color;
            }

        }

    }

    public void setKey_color(String key_color) {
        this.key_color = key_color;
    }

    /**
     * Uses the same two-way choice as getKey_color for non-empty values. Its fallback for an empty
     * value is "#cd9933", the same value the isThemeForHim branch gives, so an empty field and
     * that branch read alike.
     */
    public String getBig_button_color() {
        if (TextUtils.isEmpty(this.big_button_color)) {
            this.big_button_color = "#cd9933";
            return this.big_button_color;
        } else {
            if (AppController.getInstance().isThemeForHim()) {
                this.big_button_color = "#cd9933";
                return this.big_button_color;
            } else {
                this.big_button_color = "#ff4b54";
                return this.big_button_color;
            }

        }
    }

    public void setBig_button_color(String big_button_color) {
        this.big_button_color = big_button_color;
    }

    /**
     * Returns any non-empty value unchanged, unlike the button colour getters around it; empty or
     * null becomes "#FFFFFF".
     */
    public String getBig_button_text_color() {
        if (TextUtils.isEmpty(this.big_button_text_color) || this.big_button_text_color == null) {
            this.big_button_text_color = "#FFFFFF";
            return this.big_button_text_color;
        } else {
            return this.big_button_text_color;
        }

    }

    public void setBig_button_text_color(String big_button_text_color) {
        this.big_button_text_color = big_button_text_color;
    }

    /**
     * As in getBig_button_color, a non-empty value is replaced by "#cd9933" or "#ff4b54" according
     * to isThemeForHim, but an empty one falls back to "#FFFFFF". Example: a field of "" gives
     * "#FFFFFF"; a field of "#000000" with isThemeForHim false gives "#ff4b54".
     */
    public String getSmall_button_color() {
        if (TextUtils.isEmpty(this.small_button_color)) {
            this.small_button_color = "#FFFFFF";
            return this.small_button_color;
        } else {
            if (AppController.getInstance().isThemeForHim()) {
                small_button_color = "#cd9933";
                return small_button_color;
            } else {
                small_button_color = "#ff4b54";
                return small_button_color;
            }

        }
    }

    public void setSmall_button_color(String small_button_color) {
        this.small_button_color = small_button_color;
    }

    /**
     * Returns any non-empty value unchanged and does not consult the theme flag.
     */
    public String getSmall_button_text_color() {
        if (TextUtils.isEmpty(this.small_button_text_color)) {
            this.small_button_text_color = "#FFFFFF";
            return this.small_button_text_color;
        } else {
            return this.small_button_text_color;
        }
    }

    public void setSmall_button_text_color(String small_button_text_color) {
        this.small_button_text_color = small_button_text_color;
    }

    /**
     * The fallback is "#FFFFFF", not the initial "#00000000", so an emptied field never returns to
     * the initialiser's value through this getter.
     */
    public String getMenu_background() {
        if (TextUtils.isEmpty(this.menu_background)) {
            this.menu_background = "#FFFFFF";
            return this.menu_background;
        }
        return this.menu_background;
    }

    public void setMenu_background(String menu_background) {
        this.menu_background = menu_background;
    }

    /**
     * An empty value falls back to "#faa8d8", although the field starts as "#ffffffff".
     */
    public String getMenu_icon_color() {
        if (TextUtils.isEmpty(this.menu_icon_color)) {
            this.menu_icon_color = "#faa8d8";
            return this.menu_icon_color;
        } else {
            return this.menu_icon_color;
        }

    }

    public void setMenu_icon_color(String menu_icon_color) {
        this.menu_icon_color = menu_icon_color;
    }

    public String getSearch_box_background() {
        if (TextUtils.isEmpty(this.search_box_background)) {
            this.search_box_background = "#f3f3f3";
            return this.search_box_background;
        }
        return this.search_box_background;
    }

    public void setSearch_box_background(String search_box_background) {
        this.search_box_background = search_box_background;
    }

    /**
     * The trending and history getters share the "#7F7F7F" fallback, matching their initial
     * values.
     */
    public String getSearch_trending_text_color() {
        if (TextUtils.isEmpty(this.search_trending_text_color)) {
            this.search_trending_text_color = "#7F7F7F";
            return this.search_trending_text_color;
        }
        return this.search_trending_text_color;
    }

    public void setSearch_trending_text_color(String search_trending_text_color) {
        this.search_trending_text_color = search_trending_text_color;
    }

    public String getSearch_history_text_color() {
        if (TextUtils.isEmpty(this.search_history_text_color)) {
            this.search_history_text_color = "#7F7F7F";
            return this.search_history_text_color;
        }
        return this.search_history_text_color;
    }

    public void setSearch_history_text_color(String search_history_text_color) {
        this.search_history_text_color = search_history_text_color;
    }

    public String getSearch_product_label_in_search() {
        if (TextUtils.isEmpty(this.search_product_label_in_search)) {
            this.search_product_label_in_search = "#000000";
            return this.search_product_label_in_search;
        }
        return this.search_product_label_in_search;
    }

    public void setSearch_product_label_in_search(String search_product_label_in_search) {
        this.search_product_label_in_search = search_product_label_in_search;
    }

    /**
     * The fallback matches the initial value, so an emptied field reads the same as a fresh
     * object.
     */
    public String getApp_background() {
        if (TextUtils.isEmpty(this.app_background)) {
            this.app_background = "#FFFFFF";
            return this.app_background;
        }
        return this.app_background;
    }

    public void setApp_background(String app_background) {
        this.app_background = app_background;
    }

    public String getImage_border_color() {
        if (TextUtils.isEmpty(this.image_border_color)) {
            this.image_border_color = "#FFFFFF";
            return this.image_border_color;
        }
        return this.image_border_color;
    }

    public void setImage_border_color(String image_border_color) {
        this.image_border_color = image_border_color;
    }

    public String getLine_color() {
        if (TextUtils.isEmpty(this.line_color)) {
            this.line_color = "#FFFFFF";
            return this.line_color;
        }
        return this.line_color;
    }

    public void setLine_color(String line_color) {
        this.line_color = line_color;
    }

    /**
     * Price and special price share the "#000000" fallback, which is also their initial value.
     */
    public String getPrice_color() {
        if (TextUtils.isEmpty(this.price_color)) {
            this.price_color = "#000000";
            return this.price_color;
        }
        return this.price_color;
    }

    public void setPrice_color(String price_color) {
        this.price_color = price_color;
    }

    public String getSpecial_price_color() {
        if (TextUtils.isEmpty(this.special_price_color)) {
            this.special_price_color = "#000000";
            return this.special_price_color;
        }
        return this.special_price_color;
    }

    public void setSpecial_price_color(String special_price_color) {
        this.special_price_color = special_price_color;
    }

    /**
     * Starts from the same default as key_color, but unlike getKey_color it returns a non-empty
     * value unchanged and never consults isThemeForHim.
     */
    public String getIcon_color() {
        if (TextUtils.isEmpty(this.icon_color)) {
            this.icon_color = "#faa8d8";
            return this.icon_color;
        }
        return this.icon_color;
    }

    public void setIcon_color(String icon_color) {
        this.icon_color = icon_color;
    }

    /**
     * Section header and section text both fall back to "#FFFFFF".
     */
    public String getSection_header_color() {
        if (TextUtils.isEmpty(this.section_header_color)) {
            this.section_header_color = "#FFFFFF";
            return this.section_header_color;
        }
        return this.section_header_color;
    }

    public void setSection_header_color(String section_header_color) {
        this.section_header_color = section_header_color;
    }

    public String getSection_text_color() {
        if (TextUtils.isEmpty(this.section_text_color)) {
            this.section_text_color = "#FFFFFF";
            return this.section_text_color;
        }
        return this.section_text_color;
    }

    public void setSection_text_color(String section_text_color) {
        this.section_text_color = section_text_color;
    }

    /**
     * Unlike the other getters, this stores the fallback and then falls through to a single
     * return. The fallback is "#000000", while the field starts as "#7a7a7a".
     */
    public String getStatus_bar_background() {
        if (TextUtils.isEmpty(this.status_bar_background)) {
            this.status_bar_background = "#000000";
        }
        return this.status_bar_background;
    }

    public void setStatus_bar_background(String status_bar_background) {
        this.status_bar_background = status_bar_background;
    }

    public String getStatus_bar_text() {
        if (TextUtils.isEmpty(this.status_bar_text)) {
            this.status_bar_text = "#FFFFFF";
            return this.status_bar_text;
        }
        return this.status_bar_text;
    }

    public void setStatus_bar_text(String status_bar_text) {
        this.status_bar_text = status_bar_text;
    }

    /**
     * Falls back to "#000000", the same value the field starts with.
     */
    public String getBottom_bar_menu_color() {
        if (TextUtils.isEmpty(this.bottom_bar_menu_color)) {
            this.bottom_bar_menu_color = "#000000";
            return this.bottom_bar_menu_color;
        }
        return bottom_bar_menu_color;
    }

    public void setBottom_bar_menu_color(String bottom_bar_menu_color) {
        this.bottom_bar_menu_color = bottom_bar_menu_color;
    }

    /**
     * A plain int with no fallback; it reads 0 when never set.
     */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(splash_screen_color);
        dest.writeString(home_layout);
        dest.writeString(theme);
        dest.writeString(key_color);
        dest.writeString(big_button_color);
        dest.writeString(big_button_text_color);
        dest.writeString(small_button_color);
        dest.writeString(small_button_text_color);
        dest.writeString(menu_background);
        dest.writeString(menu_icon_color);
        dest.writeString(search_box_background);
        dest.writeString(search_trending_text_color);
        dest.writeString(search_history_text_color);
        dest.writeString(search_product_label_in_search);
        dest.writeString(app_background);
        dest.writeString(image_border_color);
        dest.writeString(line_color);
        dest.writeString(price_color);
        dest.writeString(special_price_color);
        dest.writeString(icon_color);
        dest.writeString(section_header_color);
        dest.writeString(section_text_color);
        dest.writeString(status_bar_background);
        dest.writeString(status_bar_text);
        dest.writeString(bottom_bar_menu_color);
        dest.writeInt(version);
    }
}
