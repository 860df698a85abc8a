/*
 * Fetches store group configuration by POST with an empty JSON body and passes the resulting
 * JSONArray and message, or the error text, to the APICallback. No dialog is shown, so any Context
 * is accepted.
 */
package com.pellemex.android.services;

import android.content.Context;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseArrayListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetStoreGroupService {

    static String TAG = "GetStoreGroupService";

    public static void getStoreGroupService(Context mContext, final APICallback callback) {

        JSONObject mJsonObject = new JSONObject();

        try {

            JSONPostRequestResponse requestResponse = new JSONPostRequestResponse(mContext);
            // The array variant of the helper is used, so success arrives as a JSONArray.
            requestResponse.getResponseArray(Request.Method.POST, Webservices.getInstance().WS_GET_STORE_GROUP_CONFIG, mJsonObject, TAG, new IParseArrayListener() {
                @Override
                public void ErrorResponse(String error) {
                    // The error text is forwarded unchanged.
                    callback.onFailure(error);
                }

                @Override
                public void SuccessResponse(JSONArray jsonArray, String message) {

                    callback.onResponse(jsonArray, message);

                }
            });

        } catch (Exception e) {
            // A setup exception is printed, and the callback is then never invoked.
            e.printStackTrace();

        }
    }

}
