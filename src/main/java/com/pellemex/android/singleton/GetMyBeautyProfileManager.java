/*
 * Singleton caching the last beauty-profile response in a static field;
 * setResponse_GetMyBeautyProfileCallBack parses the JSON with Gson and stores the result, which
 * the static getter returns to any caller.
 */
package com.pellemex.android.singleton;

import android.content.Context;

import com.pellemex.android.CallbackReponse.GetMyBeautyProfileCallBack;
import com.google.gson.Gson;

import org.json.JSONObject;

public class GetMyBeautyProfileManager {

    public static Context mContext;

    private static final GetMyBeautyProfileManager ourInstance = new GetMyBeautyProfileManager();

    private static GetMyBeautyProfileCallBack getMyBeautyProfileCallBack = new GetMyBeautyProfileCallBack();

    public static GetMyBeautyProfileManager getInstance() {
        return ourInstance;
    }

    public static GetMyBeautyProfileCallBack getGetMyBeautyProfileCallBack() {
        return getMyBeautyProfileCallBack;
    }

    public static void setGetMyBeautyProfileCallBack(GetMyBeautyProfileCallBack getMyBeautyProfileCallBack) {
        GetMyBeautyProfileManager.getMyBeautyProfileCallBack = getMyBeautyProfileCallBack;
    }

    private GetMyBeautyProfileManager() {

    }

    public void setResponse_GetMyBeautyProfileCallBack(JSONObject object)
    {
        Gson gson = new Gson();
        GetMyBeautyProfileCallBack obj = null;
        // A parse error is caught and logged with obj still null, so the cache is then set to null
        // and the getter returns null instead of the previous profile.
        try {
            obj = gson.fromJson(object.toString(), GetMyBeautyProfileCallBack.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        getMyBeautyProfileCallBack = obj;
        setGetMyBeautyProfileCallBack(obj);
    }



}
