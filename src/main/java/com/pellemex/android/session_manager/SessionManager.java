/*
 * Wraps one preferences file in typed getter and setter pairs, one key per setting. Store ids,
 * flags and the theme version are kept as primitives, while JSON payloads are stored as their text
 * and handed back unparsed for callers to decode. All setters share the single editor made in the
 * constructor, and clearData empties the whole file at once.
 */
package com.pellemex.android.session_manager;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds app-wide store, theme and banner settings in the "PelleMex" preferences file. Every setter
 * commits at once, so values persist before it returns.
 */
public class SessionManager {
    // Shared Preferences reference
    SharedPreferences pref;

    // Editor reference for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREF_NAME = "PelleMex";

    // IS SETUP STORE (true/false)
    private static final String IS_SETUP_STORE = "IsSteUpStore";

    // Global Store Id
    private static final String SET_STORE_ID = "store_id";

    /**
     * KEY_DEFAULT_STORE_ID backs the store group id and KEY_STORE_VIEW_STORE_ID backs the store
     * view id; both read as 0 until set.
     */
    public static final String KEY_DEFAULT_STORE_ID = "default_store_id";
    public static final String KEY_STORE_VIEW_STORE_ID = "store_view_store_id";
    //Get Set Theme Key
    public final static String KEY_CONFIG_THEME = "theme";

    //Get Set Gender Key
    public final static String KEY_SET_GENDER = "is_set";

    //Get Set Theme for his or her
    public final static String KEY_THEME_FOR_HIS = "theme_for_his";

    //save store group data
    public static final String KEY_SAVE_STORE_GROUP_DATA_ARRAY = "StoreGroupArray";

    public static final String KEY_THEME_VERSION_CODE = "theme_version";

    /**
     * This key holds the banner JSON written by setBannerData and read by getBannerData.
     */
    public static final String KEY_CATEGORY_ARRAY = "categoryArray";

    public static final String KEY_CATEGORY_VERSION = "category_version";


    public SessionManager(Context context) {

        this._context = context;

        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();

    }

    public boolean getKeySetGender() {
        return pref.getBoolean(KEY_SET_GENDER, false);
    }

    public void setKeyGender(boolean is_set) {
        editor.putBoolean(KEY_SET_GENDER, is_set);
        editor.commit();
    }

    public boolean getThemeForHis() {
        return pref.getBoolean(KEY_THEME_FOR_HIS, false);
    }

    public void setThemeForHis(boolean is_male) {
        editor.putBoolean(KEY_THEME_FOR_HIS, is_male);
        editor.commit();
    }


    /**
     * With no theme saved this yields an empty string, never null.
     */
    public String getConfigTheme() {
        return pref.getString(KEY_CONFIG_THEME, "");
    }

    public void setConfigTheme(String theme) {
        editor.putString(KEY_CONFIG_THEME, theme);
        editor.commit();
    }


    public void setStoreId(int storeId) {
        editor.putInt(SET_STORE_ID, storeId);
        editor.commit();
    }

    public int getStoreId() {
        return pref.getInt(SET_STORE_ID, 0);
    }

    public int getStoreGroupStoreId() {
        return pref.getInt(KEY_DEFAULT_STORE_ID, 0);
    }

    public void setStoreGroupStoreId(int id) {
        editor.putInt(KEY_DEFAULT_STORE_ID, id);
        editor.commit();
    }

    public int getStoreViewStoreId() {
        return pref.getInt(KEY_STORE_VIEW_STORE_ID, 0);
    }

    public void setStoreViewStoreId(int id) {
        editor.putInt(KEY_STORE_VIEW_STORE_ID, id);
        editor.commit();

    }

    public String getSaveStoreGroupDataArray() {
        return pref.getString(KEY_SAVE_STORE_GROUP_DATA_ARRAY, "");
    }

    /**
     * Stores the array's JSON text; getSaveStoreGroupDataArray returns that text unparsed, or an
     * empty string if nothing was saved.
     */
    public void setSaveStoreGroupDataArray(JSONArray jsonArray) {
        editor.putString(KEY_SAVE_STORE_GROUP_DATA_ARRAY, jsonArray.toString());
        editor.commit();

    }

    public boolean getIsSetupStore() {
        return pref.getBoolean(IS_SETUP_STORE, false);
    }

    public void setIsSetupStore(boolean isSetupStore) {
        editor.putBoolean(IS_SETUP_STORE, isSetupStore);
        editor.commit();
    }

    public int getThemeVersionCode() {
        // The -1 default lets a caller tell a never-saved version apart from a stored version code
        // of 0.
        return pref.getInt(KEY_THEME_VERSION_CODE, -1);
    }

    public void setThemeVersionCode(int versionCode) {
        editor.putInt(KEY_THEME_VERSION_CODE, versionCode);
        editor.commit();
    }

    public void setBannerData(JSONObject jsonObject) {
        editor.putString(KEY_CATEGORY_ARRAY, jsonObject.toString());
        editor.commit();
    }

    public String getBannerData() {

        return pref.getString(KEY_CATEGORY_ARRAY, "");
    }

    /**
     * BannersManager writes this with the parsed banner version right after storing the banner
     * JSON.
     */
    public void setVersion(String code) {
        editor.putString(KEY_CATEGORY_VERSION, code);
        editor.commit();
    }

    public String getVersion() {

        return pref.getString(KEY_CATEGORY_VERSION, "");
    }

    /**
     * Removes every key in the file, including store ids, theme and banner data, so getters return
     * their defaults (0, false, -1 or an empty string) afterwards.
     */
    public void clearData() {

        //Step 1 :- Clear Shared Preference Data
        editor.clear();
        editor.commit();
    }
}
