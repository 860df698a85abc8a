/*
 * Asks the server for the latest app version by POST through getVersionResponseObject. It forwards
 * the JSON object and message, or the error text, to the APICallback without showing a dialog.
 */
package com.pellemex.android.services;

import android.content.Context;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseObjectListener;

import org.json.JSONObject;

public class GetLatestVersionService {

    static String TAG = "GetLatestVersionService";

    public static void getLatestVersionService(Context mContext, final APICallback callback) {

        try {

            JSONPostRequestResponse requestResponse = new JSONPostRequestResponse(mContext);
            // A null body is passed, so the request carries no JSON payload from this side.
            requestResponse.getVersionResponseObject(Request.Method.POST, Webservices.getInstance().WS_GET_LATEST_VERSION, null, TAG, new IParseObjectListener() {
                @Override
                public void ErrorResponse(String error) {
                    callback.onFailure(error);
                }

                @Override
                public void SuccessResponse(JSONObject jsonObject, String message) {

                    callback.onResponse(jsonObject, message);

                }
            });

        } catch (Exception e) {
            // A setup exception is printed, and no callback follows.
            e.printStackTrace();

        }
    }

}
