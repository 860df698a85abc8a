package com.pellemex.android.session_manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Holds the logged-in user's details in its own preferences file, apart from SessionManager, so
 * clearing one leaves the other intact.
 */
public class UserSessionManager {

    // Shared Preferences reference
    SharedPreferences pref;

    // Editor reference for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREF_NAME = "UserSessionManager";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";

    // Email address (make variable public to access from outside)
    public static final String KEY_USER_EMAIL_ID = "user_email";

    //Client Id
    public static final String KEY_USER_ID = "user_id";

    //User Name
    public static final String KEY_USER_NAME = "user_name";

    //User Prefix
    public static final String KEY_USER_PREFIX = "user_prefix";

    //User First Name
    public static final String KEY_USER_FIRST_NAME = "first_name";

    //User Last Name
    public static final String KEY_USER_LAST_NAME = "last_name";

    //User Login Type
    public static final String KEY_USER_LOGIN_TYPE = "loginType";

    //User Cart Quantity
    public static final String KEY_USER_CART_QTY = "cart_qty";

    //User Gender
    public static final String KEY_USER_GENDER = "gender";

    // Constructor
    public UserSessionManager(Context context) {

        this._context = context;

        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();

    }


    /**
     * Create login session
     **/
    public void createLoginSession(String user_id, String user_email ,String user_name,String prefix,String first_name,String last_name,int loginType,int quoteQtyCount,int gender) {

        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // All fields are queued on the one editor and written by the single commit below, so the
        // login is stored as one unit.
        editor.putString(KEY_USER_ID,user_id);

        // Storing email in pref
        editor.putString(KEY_USER_EMAIL_ID, user_email);

        editor.putString(KEY_USER_NAME,user_name);

        editor.putString(KEY_USER_PREFIX,prefix);

        editor.putString(KEY_USER_FIRST_NAME,first_name);
        editor.putString(KEY_USER_LAST_NAME,last_name);
        editor.putInt(KEY_USER_LOGIN_TYPE,loginType);
        editor.putInt(KEY_USER_CART_QTY,quoteQtyCount);
        editor.putInt(KEY_USER_GENDER,gender);

        // commit changes
        editor.commit();
    }

    public void updateUserName(String userName) {
        editor.putString(KEY_USER_NAME, userName);
        editor.commit();
    }

    public void updateUserEmail(String userEmail) {
        editor.putString(KEY_USER_EMAIL_ID, userEmail);
        editor.commit();
    }

    /**
     * Get stored session data
     **/

    public HashMap<String, String> getUserDetails() {

        //Use hashmap to store user credentials
        HashMap<String, String> user = new HashMap<String, String>();

        // user id
        user.put(KEY_USER_ID, pref.getString(KEY_USER_ID, null));

        // user email
        user.put(KEY_USER_EMAIL_ID, pref.getString(KEY_USER_EMAIL_ID, null));

        // A missing string key maps to null here; the entry is not left out of the map.
        user.put(KEY_USER_NAME, pref.getString(KEY_USER_NAME, null));

        // login type and cart quantity are stored as ints
        user.put(KEY_USER_LOGIN_TYPE, pref.contains(KEY_USER_LOGIN_TYPE)
                ? String.valueOf(pref.getInt(KEY_USER_LOGIN_TYPE, 0)) : null);

        // The contains check maps an unset int to null instead of "0", the same as the string
        // entries. Prefix, names and gender are not in this map.
        user.put(KEY_USER_CART_QTY, pref.contains(KEY_USER_CART_QTY)
                ? String.valueOf(pref.getInt(KEY_USER_CART_QTY, 0)) : null);

        // return user
        return user;
    }


    public int getUserGender() {
        // Defaults to 1 when no gender has been stored.
        return pref.getInt(KEY_USER_GENDER, 1);
    }


    public String getClientId() {

        // Same key as the user id in getUserDetails, but returns "" instead of null when it is
        // absent.
        return pref.getString(KEY_USER_ID, "");
    }
    public String getUserEmailId() {
        return pref.getString(KEY_USER_EMAIL_ID, "");
    }


    public String getUserPrefix() {
        return pref.getString(KEY_USER_PREFIX, "");
    }


    public String getUserFirstName() {
        return pref.getString(KEY_USER_FIRST_NAME, "");
    }


    public String getUserLastName() {
        return pref.getString(KEY_USER_LAST_NAME, "");
    }


    public String getUserName() {
        return pref.getString(KEY_USER_NAME, "");
    }


    public int getUserLoginType() {
        return pref.getInt(KEY_USER_LOGIN_TYPE, 0);
    }

    public int getUserCartTotalQty() {
        return pref.getInt(KEY_USER_CART_QTY, 0);
    }


    /**
     * Clears the whole file, so isLoggedIn turns false and every getter returns its default. This
     * does the same as clearData.
     */
    public void logoutUser() {

        //Step 1 :- Clear Shared Preference Data
        editor.clear();
        editor.commit();

    }

    public void clearData() {

        //Step 1 :- Clear Shared Preference Data
        editor.clear();
        editor.commit();
    }

    // Check for login
    public boolean isLoggedIn() {
        // True only after createLoginSession, until logoutUser or clearData runs.
        return pref.getBoolean(IS_LOGIN, false);
    }


}
