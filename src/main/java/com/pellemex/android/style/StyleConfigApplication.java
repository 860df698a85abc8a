/*
 * Turns the hex color strings of the current StyleData into Android color ints for the UI. The
 * constructor copies ThemeManger's StyleData reference into the static styleData field, and
 * setStyleData can replace it later. Each static getter parses one string of that object with
 * Color.parseColor, caches the int in the matching static field and returns it. Because the parse
 * happens on each call, edits to the held StyleData show up at the next read. A StyleData that
 * ThemeManger receives later does not reach here until the constructor runs again or setStyleData
 * is called.
 */
package com.pellemex.android.style;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;

import com.pellemex.android.model.StyleData;
import com.pellemex.android.singleton.ThemeManger;

public class StyleConfigApplication extends Application {
    /**
     * Context stored by the constructor and handed back by getInstance; null until an instance is
     * built.
     */
    private static Context mInstance;
    /**
     * Shared by all getters and held by reference, not copied. While it is null, every getter
     * throws NullPointerException.
     */
    public static StyleData styleData;
    /**
     * Each int field below caches the last value its getter parsed. It stays 0 until that getter
     * runs and is not refreshed on its own when styleData changes.
     */
    public static int splash_screen_color;
    public static int home_layout;
    public static int key_color;
    public static int big_button_color;
    public static int big_button_text_color;
    public static int menu_background;
    public static int menu_icon_color;
    public static int search_box_background;
    public static int app_background;
    public static int image_border_color;
    public static int line_color;
    public static int price_color;
    public static int special_price_color;
    public static int icon_color;
    public static int status_bar_text;
    public static int small_button_color;
    public static int small_button_text_color;
    public static int search_trending_text_color;

    public static int search_history_text_color;
    public static int search_product_label_in_search;


    public static int section_header_color;
    public static int section_text_color;
    public static int status_bar_background;

    /**
     * Takes whatever StyleData ThemeManger holds at this moment, so it must run after ThemeManger
     * has received its JSON to pick up the parsed theme rather than the default object.
     */
    public StyleConfigApplication(Context context) {
        StyleConfigApplication.mInstance = context;
        styleData = new StyleData();
        styleData = ThemeManger.getInstance(mInstance).get_styleData();
    }



    public static synchronized Context getInstance(Context context) {
        return mInstance;
    }

    public StyleData getStyleData() {
        return styleData;
    }

    /**
     * Static, so the change reaches every caller at once; the next getter call parses from the new
     * object.
     */
    public static void setStyleData(StyleData styleData) {
        StyleConfigApplication.styleData = styleData;
    }



    public static int getSplash_screen_color() {
        // Color.parseColor accepts #RRGGBB, #AARRGGBB or a supported color name and throws
        // IllegalArgumentException otherwise; "#faa8d8" gives 0xFFFAA8D8, with full alpha added.
        splash_screen_color = Color.parseColor(styleData.getSplash_screen_color());
        return splash_screen_color;
    }

    public static int getHome_layout() {
        home_layout = Color.parseColor(styleData.getHome_layout());
        return home_layout;
    }

    public static int getKey_color() {
        // CustomGrayColorRatingBar reads this once per star while building its views.
        key_color = Color.parseColor(styleData.getKey_color());
        return key_color;
    }

    public static int getBig_button_color() {
        big_button_color = Color.parseColor(styleData.getBig_button_color());
        return big_button_color;
    }

    public static int getBig_button_text_color() {
        big_button_text_color = Color.parseColor(styleData.getBig_button_text_color());
        return big_button_text_color;
    }

    public static int getMenu_background() {
        menu_background = Color.parseColor(styleData.getMenu_background());
        return menu_background;
    }

    public static int getMenu_icon_color() {
        menu_icon_color = Color.parseColor(styleData.getMenu_icon_color());
        return menu_icon_color;
    }

    public static int getSearch_box_background() {
        search_box_background = Color.parseColor(styleData.getSearch_box_background());
        return search_box_background;
    }

    public static int getApp_background() {
        app_background = Color.parseColor(styleData.getApp_background());
        return app_background;
    }

    public static int getImage_border_color() {
        image_border_color = Color.parseColor(styleData.getImage_border_color());
        return image_border_color;
    }

    public static int getLine_color() {
        line_color = Color.parseColor(styleData.getLine_color());
        return line_color;
    }

    public static int getPrice_color() {
        price_color = Color.parseColor(styleData.getPrice_color());
        return price_color;
    }

    public static int getSpecial_price_color() {
        special_price_color = Color.parseColor(styleData.getSpecial_price_color());
        return special_price_color;
    }

    public static int getIcon_color() {
        icon_color = Color.parseColor(styleData.getIcon_color());
        return icon_color;
    }

    public static int getStatus_bar_text() {
        // Same pattern as the other getters: a call inside a loop repeats the parse each time.
        status_bar_text = Color.parseColor(styleData.getStatus_bar_text());
        return status_bar_text;
    }

    public static int getSmall_button_color() {
        small_button_color = Color.parseColor(styleData.getSmall_button_color());
        return small_button_color;
    }

    public static int getSmall_button_text_color() {
        small_button_text_color = Color.parseColor(styleData.getSmall_button_text_color());
        return small_button_text_color;
    }

    public static int getSearch_trending_text_color() {
        search_trending_text_color = Color.parseColor(styleData.getSearch_trending_text_color());
        return search_trending_text_color;
    }
    public static int getSearch_history_text_color() {
        search_history_text_color = Color.parseColor(styleData.getSearch_history_text_color());
        return search_history_text_color;
    }
    public static int getSearch_product_label_in_search() {
        search_product_label_in_search = Color.parseColor(styleData.getSearch_product_label_in_search());
        return search_product_label_in_search;
    }

    public static int getSection_header_color() {
        section_header_color = Color.parseColor(styleData.getSection_header_color());
        return section_header_color;
    }

    public static int getSection_text_color() {
        section_text_color = Color.parseColor(styleData.getSection_text_color());
        return section_text_color;
    }

    public static int getStatus_bar_background() {
        // The cached field is written only here, so reading status_bar_background directly before
        // any call gives 0.
        status_bar_background = Color.parseColor(styleData.getStatus_bar_background());
        return status_bar_background;
    }
}
