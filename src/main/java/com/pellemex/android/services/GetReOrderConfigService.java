/*
 * Posts {"order_id": id} to the reorder endpoint and receives a JSONArray through the array
 * variant of the helper. It forwards the array and message, or the error text, to the APICallback.
 * No dialog is shown in this method, so any Context works.
 */
package com.pellemex.android.services;

import android.content.Context;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.dialog.ProgressViewDialog;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseArrayListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetReOrderConfigService {

    private static ProgressViewDialog progressViewDialog;
    static String TAG = "GetReOrderConfigService";

    public static void getGetReOrderConfigService(Context mContext, String order_id, final APICallback callback) {

        JSONObject mJsonObject = new JSONObject();

        try {

            // A null order_id makes org.json drop the key, so the server receives {}.
            mJsonObject.put("order_id",order_id);


            JSONPostRequestResponse requestResponse = new JSONPostRequestResponse(mContext);
            // The result is an array, so the APICallback gets its JSONArray form of onResponse.
            requestResponse.getResponseArray(Request.Method.POST, Webservices.getInstance().WS_POST_REORDER, mJsonObject, TAG, new IParseArrayListener() {
                @Override
                public void ErrorResponse(String error) {
                    callback.onFailure(error);
                }

                @Override
                public void SuccessResponse(JSONArray jsonArray, String message) {

                    callback.onResponse(jsonArray, message);

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

}
