/*
 * Singleton holding recent activity data: setResponse_recentActivityData replaces it with the
 * object Gson parses from the JSON, and the getter and setter read or swap that instance directly.
 */
package com.pellemex.android.singleton;

import com.pellemex.android.model.RecentActivityData;
import com.google.gson.Gson;

import org.json.JSONObject;

public class RecentActivityManger {


    private static final RecentActivityManger ourInstance = new RecentActivityManger();


    public RecentActivityData getRecentActivityData() {
        return recentActivityData;
    }

    public void setRecentActivityData(RecentActivityData recentActivityData) {
        this.recentActivityData = recentActivityData;
    }

    /**
     * Starts as an empty object, so the getter returns non-null data before the first response.
     */
    RecentActivityData recentActivityData = new RecentActivityData();
    public static RecentActivityManger getInstance() {
        return ourInstance;
    }

    private RecentActivityManger() {

    }

    public void setResponse_recentActivityData(JSONObject jsonObject){
        Gson gson = new Gson();
        recentActivityData = gson.fromJson(jsonObject.toString(),RecentActivityData.class);
    }

}
