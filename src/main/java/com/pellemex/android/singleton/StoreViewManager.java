/*
 * Singleton keeping the store view response in a public static field; setResponse_StoreView parses
 * only the first element of the JSON array with Gson.
 */
package com.pellemex.android.singleton;

import android.content.Context;

import com.pellemex.android.CallbackReponse.StoreViewCallBack;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

public class StoreViewManager {

    private static final StoreViewManager ourInstance = new StoreViewManager();

    public static Context mContext;

    public static StoreViewCallBack storeViewCallBack = new StoreViewCallBack();

    public static StoreViewManager getInstance() {
        return ourInstance;
    }

    public static StoreViewCallBack getStoreViewCallBack() {
        return storeViewCallBack;
    }


    private StoreViewManager() {

    }

    public void setResponse_StoreView(JSONArray jsonArray) {
        StoreViewCallBack obj = null;
        Gson gson = new Gson();
        try {
            // If jsonArray.get(0) throws JSONException, as for an empty array, obj stays null and
            // the cached value becomes null.
            obj = gson.fromJson(jsonArray.get(0).toString(), StoreViewCallBack.class);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        storeViewCallBack = obj;
    }
}
