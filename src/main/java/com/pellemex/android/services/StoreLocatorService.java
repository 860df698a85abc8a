/*
 * Fetches store locations by posting an empty JSON object to the store-locator endpoint and
 * returns the object-shaped reply through APICallback. A new progress dialog is created on each
 * call but kept in a static field, and the listener reads that field when it closes the dialog.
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

public class StoreLocatorService {

    static String TAG = "StoreLocatorService";
    /**
     * Shared by all calls. A second call made before the first reply replaces this field, and both
     * replies then close the newest dialog.
     */
    private static ProgressViewDialog progressViewDialog;

    public static void getStoreLocatorService(Context c, final APICallback callback){

        JSONObject jobject = new JSONObject();

        try {
            progressViewDialog = new ProgressViewDialog();
            // Unlike most of the services, this cast is inside the try, so a non-Activity Context
            // lands in the catch below.
            progressViewDialog.showDialog((Activity) c);
            JSONPostRequestResponse request = new JSONPostRequestResponse(c);
            request.getResponseObject(Request.Method.POST, Webservices.getInstance().WS_GET_STORE_LOCATOR, jobject, TAG, new IParseObjectListener() {
                @Override
                public void ErrorResponse(String error) {
                    callback.onFailure(error);
                   progressViewDialog.closeDialog();
                }

                @Override
                public void SuccessResponse(JSONObject object, String message) {
                    callback.onResponse(object,message);
                    progressViewDialog.closeDialog();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // The catch is also reached for a failed request setup, and it closes the dialog
            // stored in the static field.
            progressViewDialog.closeDialog();
        }

    }
}
