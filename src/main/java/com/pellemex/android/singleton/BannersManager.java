/*
 * Singleton caching the parsed banner response in a static field and mirroring it into
 * SessionManager: setResponse_BannersCallBack saves the raw JSON, parses it with Gson, caches the
 * result and saves its version.
 */
package com.pellemex.android.singleton;

import com.pellemex.android.CallbackReponse.BannersCallBack;
import com.pellemex.android.app.AppController;
import com.google.gson.Gson;

import org.json.JSONObject;

public class BannersManager {

    private static final BannersManager ourInstance = new BannersManager();

    private static BannersCallBack bannersData = new BannersCallBack();

    public static BannersManager getInstance() {
        return ourInstance;
    }

    public static BannersCallBack getBannersData() {
        return bannersData;
    }

    public void setBannersData(BannersCallBack bannersData) {
        BannersManager.bannersData = bannersData;
    }

    private BannersManager() {

    }


    public void setResponse_BannersCallBack(JSONObject object)
    {
        try {
            // The raw JSON is saved before parsing, so if Gson throws, the stored JSON is already
            // new while the cached object and version keep their earlier values.
            AppController.getInstance().sessionManager.setBannerData(object);
            BannersCallBack obj = new Gson().fromJson(object.toString(), BannersCallBack.class);
            bannersData = obj;
            AppController.getInstance().sessionManager.setVersion(obj.getVersion());
            setBannersData(obj);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public void clearBannerData()
    {
        AppController.getInstance().sessionManager.setBannerData(new JSONObject());
    }
}
