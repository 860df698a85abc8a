package com.pellemex.android.interfaces;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Result of a service call. A service whose reply carries an object "data" calls the JSONObject
 * form, one whose "data" is an array the JSONArray form; message is the first server message.
 * onFailure gets the server message or the error text of the request.
 */
public interface APICallback {

    void onResponse(JSONObject jsonObject, String message);

    void onResponse(JSONArray jsonArray, String message);

    void onFailure(String message);
}
