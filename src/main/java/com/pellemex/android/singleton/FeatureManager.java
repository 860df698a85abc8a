/*
 * Singleton holding the feature enable/disable flags, replaced by the object Gson parses in
 * setResponse_featuresEnableDisableData; before any response the getter returns a
 * default-constructed object.
 */
package com.pellemex.android.singleton;

import com.pellemex.android.model.FeaturesEnableDisableData;
import com.google.gson.Gson;

import org.json.JSONObject;

public class FeatureManager {

    private static final FeatureManager ourInstance = new FeatureManager();

    FeaturesEnableDisableData featuresEnableDisableData = new FeaturesEnableDisableData();

    public static FeatureManager getInstance() {
        return ourInstance;
    }

    private FeatureManager() {
    }

    public void setResponse_featuresEnableDisableData(JSONObject jsonObject){
        Gson gson = new Gson();
        // A parse error propagates to the caller before the assignment, so the previous flags stay
        // in place.
        featuresEnableDisableData = gson.fromJson(jsonObject.toString(), FeaturesEnableDisableData.class);
    }


    public FeaturesEnableDisableData getFeaturesEnableDisableData() {
        return featuresEnableDisableData;
    }

    public void setFeaturesEnableDisableData(FeaturesEnableDisableData featuresEnableDisableData) {
        this.featuresEnableDisableData = featuresEnableDisableData;
    }
}
