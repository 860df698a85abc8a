/*
 * Keeps one shared StyleData for the app, built from a theme JSON object and read by the style
 * classes; the single instance is created eagerly when the class loads.
 */
package com.pellemex.android.singleton;

import android.content.Context;

import com.pellemex.android.model.StyleData;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ThemeManger {
    public static Context mContext;
    private static final ThemeManger ourInstance = new ThemeManger();
    StyleData _styleData = new StyleData();


    public static ThemeManger getInstance(Context context) {
        // The static context is overwritten on every call, so it holds whichever context was
        // passed last.
        mContext = context;
        return ourInstance;
    }

    private ThemeManger() {

    }


    public StyleData get_styleData() {
        return _styleData;
    }

    public void set_styleData(JSONObject _styleData) {

        Gson gson = new Gson();
        // A new object is assigned, so references taken earlier through get_styleData keep the old
        // values.
        this._styleData = gson.fromJson(_styleData.toString(), StyleData.class);

    }
}
