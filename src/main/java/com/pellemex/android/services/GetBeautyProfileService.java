/*
 * Fetches the beauty profile by sending a GET request with an empty JSON body while a progress
 * dialog covers the calling screen. The dialog is shown first. The request then goes to
 * JSONPostRequestResponse with a listener that passes either the error text or the JSON object and
 * message to the caller's APICallback, closing the dialog after that call.
 */
package com.pellemex.android.services;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.dialog.ProgressViewDialog;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseObjectListener;

import org.json.JSONObject;

public class GetBeautyProfileService {

    static String TAG = "GetOrderConfigService";

    public static void getBeautyProfileService(Context mContext, final APICallback callback) {

        // Each call has its own dialog, which its own reply closes.
        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        // mContext must be an Activity. The cast runs before the try block, so any other Context
        // throws ClassCastException here and no request is built.
        progressViewDialog.showDialog((Activity)mContext);

        JSONObject mJsonObject = new JSONObject();

        try {

            JSONPostRequestResponse requestResponse = new JSONPostRequestResponse(mContext);
            // The method returns nothing, so the caller learns the outcome only through onFailure
            // or onResponse.
            requestResponse.getResponseObject(Request.Method.GET, Webservices.getInstance().WS_POST_GET_BEAUTY_PROFILE, mJsonObject, TAG, new IParseObjectListener() {
                @Override
                public void ErrorResponse(String error) {
                    callback.onFailure(error);
                    progressViewDialog.closeDialog();
                }

                @Override
                public void SuccessResponse(JSONObject jsonObject, String message) {

                    // The callback runs while the dialog is still visible, and the dialog closes
                    // only after onResponse returns.
                    callback.onResponse(jsonObject, message);
                    progressViewDialog.closeDialog();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();

            // If setting up the request throws, the dialog is closed here and the callback is not
            // called.
            progressViewDialog.closeDialog();

        }
    }

}
