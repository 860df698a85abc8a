/*
 * Fetches contact details by POST with an empty JSON body while a progress dialog covers the
 * screen. The listener forwards the error text or the JSON object and message to the APICallback
 * and then closes the dialog.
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

public class GetContactDetailsService {

    static String TAG = "GetContactDetailsService";

    public static void getContactDetailsService(Context mContext, final APICallback callback) {

        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        // The cast requires mContext to be an Activity. Because it sits outside the try block, a
        // ClassCastException reaches the caller.
        progressViewDialog.showDialog((Activity)mContext);

        JSONObject mJsonObject = new JSONObject();

        try {

            JSONPostRequestResponse requestResponse = new JSONPostRequestResponse(mContext);
            requestResponse.getResponseObject(Request.Method.POST, Webservices.getInstance().WS_GET_CONTACT_DETAILS, mJsonObject, TAG, new IParseObjectListener() {
                @Override
                public void ErrorResponse(String error) {
                    // The failure is reported before the dialog is closed, so the error handler
                    // runs with the dialog still visible.
                    callback.onFailure(error);
                    progressViewDialog.closeDialog();
                }

                @Override
                public void SuccessResponse(JSONObject jsonObject, String message) {

                    callback.onResponse(jsonObject, message);
                    progressViewDialog.closeDialog();

                }
            });

        } catch (Exception e) {
            // The exception is printed, and the callback receives nothing for this call.
            e.printStackTrace();

        }
    }

}
