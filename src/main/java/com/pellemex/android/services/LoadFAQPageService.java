/*
 * Loads the FAQ page content by POSTing an empty JSON body to the FAQ endpoint while a progress
 * dialog covers the calling screen. The reply is parsed as a JSON array and handed to the caller's
 * APICallback. On both the error path and the success path the dialog is closed after the callback
 * returns.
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

public class LoadFAQPageService {

    static String TAG = "LoadFAQPageService";

    /**
     * ctx must be an Activity because it is cast for the dialog; any other Context throws
     * ClassCastException before a request is built. An exception from the request call is only
     * printed, and the callback is not told.
     */
    public static void getLoadFAQPageService(Context ctx, final APICallback callback) {
        // Each call has its own dialog, which its own reply closes.
        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog((Activity)ctx);
        JSONObject sendParams = new JSONObject();
        try {
            new JSONPostRequestResponse(ctx).getResponseArray(Request.Method.POST, Webservices.getInstance().WS_LOAD_FAQ_PAGE, sendParams, TAG, new IParseArrayListener() {
                        @Override
                        public void ErrorResponse(String error) {
                            // The callback runs before closeDialog, so the dialog is still showing
                            // while the caller handles the failure.
                            callback.onFailure(error);
                            progressViewDialog.closeDialog();
                        }

                        @Override
                        public void SuccessResponse(JSONArray response, String response_tag) {
                            callback.onResponse(response , response_tag);
                            progressViewDialog.closeDialog();
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
