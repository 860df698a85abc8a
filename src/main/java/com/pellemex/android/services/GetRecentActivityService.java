/*
 * Fetches the user's recent activity by POST with an empty JSON body, with a progress dialog
 * covering the Activity. The listener passes the JSON object and message, or the error text, to
 * the APICallback and closes the dialog after each. A setup exception also closes the dialog.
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

public class GetRecentActivityService {

    static String TAG = "GetRecentActivityService";

    public static void getGetRecentActivityService(Context mContext, final APICallback callback) {

        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        // mContext has to be an Activity, because the cast happens before the try block.
        progressViewDialog.showDialog((Activity)mContext);

        JSONObject mJsonObject = new JSONObject();

        try {

            JSONPostRequestResponse requestResponse = new JSONPostRequestResponse(mContext);
            requestResponse.getResponseObject(Request.Method.POST, Webservices.getInstance().WS_GET_RECENT_ACTIVITY, mJsonObject, TAG, new IParseObjectListener() {
                @Override
                public void ErrorResponse(String error) {
                    // The error reaches the caller before the dialog closes.
                    callback.onFailure(error);
                    progressViewDialog.closeDialog();
                }

                @Override
                public void SuccessResponse(JSONObject jsonObject, String message) {

                    // The dialog is still visible while onResponse runs.
                    callback.onResponse(jsonObject, message);
                    progressViewDialog.closeDialog();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();

            // The dialog closes on a setup failure, but the callback receives nothing.
            progressViewDialog.closeDialog();

        }
    }

}
