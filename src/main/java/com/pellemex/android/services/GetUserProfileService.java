/*
 * Fetches the user profile by GET with an empty JSON body while a progress dialog covers the
 * Activity. The array variant of the helper delivers a JSONArray and message, or error text, to
 * the APICallback. The dialog closes after each callback and also when setup throws.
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

public class GetUserProfileService {

    static String TAG = "GetUserProfileService";

    public static void getUserProfileService(Context mContext, final APICallback callback) {

        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        // mContext must be an Activity. A ClassCastException here occurs before the try block.
        progressViewDialog.showDialog((Activity)mContext);

        JSONObject mJsonObject = new JSONObject();

        try {

            JSONPostRequestResponse requestResponse = new JSONPostRequestResponse(mContext);
            // GET is used, yet an empty JSONObject is still passed as the body argument, and the
            // reply is read as a JSONArray.
            requestResponse.getResponseArray(Request.Method.GET, Webservices.getInstance().WS_GET_USER_PROFILE, mJsonObject, TAG, new IParseArrayListener() {
                @Override
                public void ErrorResponse(String error) {
                    callback.onFailure(error);
                    progressViewDialog.closeDialog();
                }

                @Override
                public void SuccessResponse(JSONArray jsonArray, String message) {

                    // onResponse runs while the dialog is still visible.
                    callback.onResponse(jsonArray, message);
                    progressViewDialog.closeDialog();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();

            // Closing here keeps the dialog from staying up after a setup failure, though the
            // caller gets no callback.
            progressViewDialog.closeDialog();

        }
    }

}
