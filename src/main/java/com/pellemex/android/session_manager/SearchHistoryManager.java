/*
 * Persists a list of search strings as one JSON string under a single key.
 * saveSearchHistoryManager serializes the whole list with Gson, getSearchHistoryList parses it
 * back into an ArrayList, and clearSearchHistoryManager wipes the file. Each save replaces the
 * stored list rather than appending to it.
 */
package com.pellemex.android.session_manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SearchHistoryManager {

    // Shared Preferences reference
    SharedPreferences pref;

    // Editor reference for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREF_NAME = "SearchHistoryManager";

    public static final String KEY_SEARCH_HISTORY_KEYWORD = "search_history_keyword";

    public SearchHistoryManager(Context context) {

        this._context = context;

        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();

    }

    public void saveSearchHistoryManager(ArrayList<String> search_history_list) {

        // Add all the search history data in the pref.
        Gson gson = new Gson();
        String json = gson.toJson(search_history_list);
        editor.putString(KEY_SEARCH_HISTORY_KEYWORD, json);
        editor.commit();

    }

    public ArrayList<String> getSearchHistoryList() {

        ArrayList<String> search_history;
        Gson gson = new Gson();
        // Before any save the stored string is null, and Gson returns null for null input, so
        // callers then get null rather than an empty list.
        String json = pref.getString(KEY_SEARCH_HISTORY_KEYWORD, null);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds an
        // ArrayList of String instead of an untyped list.
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        search_history = gson.fromJson(json, type);

        return search_history;
    }

    public void clearSearchHistoryManager() {

        editor.clear();
        editor.commit();
    }
}
