package com.pellemex.android.interfaces;

import org.json.JSONObject;

/**
 * Gets the OneSignal tags of this device.
 */
public interface GetOneSignalTags {

    void setTags(JSONObject tags);
}
