/*
 * Fetches the currency list by POST with an empty JSON body. It uses the array variant of the
 * request helper, so a successful call delivers a JSONArray rather than a JSONObject. A progress
 * dialog is shown for the duration, and each listener branch reports to the APICallback before
 * closing it.
 */
package com.pellemex.android.services;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.dialog.ProgressViewDialog;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseArrayListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCurrencyService {

    static String TAG = "GetCurrencyService";

    public static void getCurrencyService(Context mContext, final APICallback callback) {

        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        // mContext must be an Activity, since the cast is outside the try block.
        progressViewDialog.showDialog((Activity)mContext);

        JSONObject mJsonObject = new JSONObject();

        try {

            JSONPostRequestResponse requestResponse = new JSONPostRequestResponse(mContext);
            requestResponse.getResponseArray(Request.Method.POST, Webservices.getInstance().WS_GET_CURRENCY, mJsonObject, TAG, new IParseArrayListener() {
                @Override
                public void ErrorResponse(String error) {
                    callback.onFailure(error);
                    progressViewDialog.closeDialog();
                }

                @Override
                public void SuccessResponse(JSONArray jsonArray, String message) {

                    // This calls the onResponse overload that takes a JSONArray, so callers must
                    // handle that form.
                    callback.onResponse(jsonArray, message);
                    progressViewDialog.closeDialog();

                }
            });

        } catch (Exception e) {
            // A setup exception is printed, and no callback is made.
            e.printStackTrace();

        }
    }

}
