/*
 * Keeps one boolean flag in its own private preferences file, written by saveAppIsInstalled and
 * read by isAppInstalled, which reports false until a value has been saved.
 */
package com.pellemex.android.session_manager;

import android.content.Context;
import android.content.SharedPreferences;

public class AppInstalledSharePrefManager {

    // Shared Preferences reference
    SharedPreferences pref;

    // Editor reference for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREF_NAME = "AppInstalledSharePrefManager";

    public static final String KEY_APP_INSTALLED = "app_installed";

    public AppInstalledSharePrefManager(Context context) {

        this._context = context;

        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // The editor is created once and shared by every write, so each put is followed by commit
        // to persist it.
        editor = pref.edit();

    }

    public void saveAppIsInstalled(boolean flag)
    {
        editor.putBoolean(KEY_APP_INSTALLED,flag);
        editor.commit();
    }

    public boolean isAppInstalled(){

        return pref.getBoolean(KEY_APP_INSTALLED,false);
    }


    /**
     * Removes every key in this file, so isAppInstalled falls back to false afterwards.
     */
    public void clearManager() {

        editor.clear();
        editor.commit();
    }
}
