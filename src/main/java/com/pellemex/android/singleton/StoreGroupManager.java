/*
 * Holds store groups parsed from a JSON array in a static list and resolves the selected group and
 * store view by matching ids saved in SessionManager. setResponse_StoreView must run first, since
 * it creates the SessionManager both selection methods read.
 */
package com.pellemex.android.singleton;

import android.content.Context;
import android.util.Log;

import com.pellemex.android.model.StoreGroupData;
import com.pellemex.android.model.StoreviewsData;
import com.pellemex.android.session_manager.SessionManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class StoreGroupManager {

    private static final StoreGroupManager ourInstance = new StoreGroupManager();

    public static Context mContext;

    public static List<StoreGroupData> storeGroupDataList = new ArrayList<>();


    SessionManager sessionManager;

    public static StoreGroupManager getInstance() {
        return ourInstance;
    }


    public static StoreGroupManager getOurInstance() {
        return ourInstance;
    }

    private StoreGroupManager() {

    }

    public void setResponse_StoreView(Context context, JSONArray jsonArray) {
        sessionManager = new SessionManager(context);
        Gson gson = new Gson();
        // A parse error is caught and logged, leaving the previous list in place.
        try {
            storeGroupDataList = Arrays.asList(gson.fromJson(jsonArray.toString(), StoreGroupData[].class));
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public StoreGroupData getSelectedGroup() {
        if (storeGroupDataList != null) {
            if (storeGroupDataList.size() > 0) {
                for (StoreGroupData storeGroupData : storeGroupDataList) {
                    if (storeGroupData.getStoreviews() == null) continue;
                    for (StoreviewsData storeviewsData : storeGroupData.getStoreviews()) {
                        // A group wins when any of its store views has a group id equal to the
                        // saved store group id; with no match the first group is used, and null
                        // comes only from a null or empty list.
                        if (storeviewsData.getGroup_id() == sessionManager.getStoreGroupStoreId()) {
                            return storeGroupData;
                        }
                    }
                }

                return storeGroupDataList.get(0);
            }
        } else {
            return null;
        }


        return null;
    }

    public StoreviewsData getSelectedStoreView() {
        if (getSelectedGroup() != null) {
            if (getSelectedGroup().getStoreviews() != null) {
                for (StoreviewsData storeviewsData : getSelectedGroup().getStoreviews()) {
                    Log.e("StoreviewsData","getStore_id"+storeviewsData.getStore_id());
                    // Matching uses the saved store view id; with no match the group's first view
                    // is returned, and with no group or views an empty StoreviewsData.
                    if (storeviewsData.getStore_id() == sessionManager.getStoreViewStoreId())
                        return storeviewsData;
                }
                return getSelectedGroup().getStoreviews().get(0);
            }

        }

        return new StoreviewsData();
    }

}
