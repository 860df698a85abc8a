/*
 * Loads the terms and conditions page: an empty JSON body is POSTed to the terms endpoint under a
 * progress dialog, and the reply, read as a JSON array, is forwarded to the caller's APICallback.
 * Whichever listener method fires closes the dialog once the callback has run.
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

public class LoadTermsAndConditionPageService {

    static String TAG = "LoadTermsAndConditionPageService";
    /**
     * Needs an Activity as ctx, because of the cast for the dialog. No parameters are sent, so the
     * server is given only the endpoint, an empty object and the TAG.
     */
    public static void getLoadTermsAndConditionPageService(Context ctx, final APICallback callback) {
        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog((Activity)ctx);
        JSONObject sendParams = new JSONObject();
        try {
            new JSONPostRequestResponse(ctx).getResponseArray(Request.Method.POST, Webservices.getInstance().WS_LOAD_TERMS_AND_CONDITION_PAGE
                    , sendParams, TAG, new IParseArrayListener() {
                        @Override
                        public void ErrorResponse(String error) {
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
