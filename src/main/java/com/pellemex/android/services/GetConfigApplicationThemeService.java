/*
 * Requests the application theme settings by POST through getVersionResponseObject and passes the
 * error text or the JSON object and message straight to the caller's APICallback. No dialog is
 * shown, so any Context is accepted.
 */
package com.pellemex.android.services;

import android.content.Context;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseObjectListener;

import org.json.JSONObject;

public class GetConfigApplicationThemeService {

    static String TAG = "GetConfigApplicationThemeService";

    public static void getConfigApplicationThemeService(Context mContext, final APICallback callback) {

        try {

            JSONPostRequestResponse requestResponse = new JSONPostRequestResponse(mContext);
            // The body passed is null rather than an empty JSONObject.
            requestResponse.getVersionResponseObject(Request.Method.POST, Webservices.getInstance().WS_GET_THEME, null, TAG, new IParseObjectListener() {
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
            // An exception during setup is only printed, and the callback is then never invoked.
            e.printStackTrace();

        }
    }

}
