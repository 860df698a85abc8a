/*
 * Fetches the user's saved addresses by POSTing an empty JSON body to the addresses endpoint under
 * a progress dialog. The JSON array reply or error text goes to the caller's APICallback, and the
 * dialog closes after the callback.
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

public class MyAddressService {

    static String TAG = "MyAddressService";
    /**
     * ctx is cast to Activity for the dialog, so it must be one; otherwise a ClassCastException is
     * thrown before the try block.
     */
    public static void getMyAddressService(Context ctx, final APICallback callback) {
        // Each call has its own dialog, which its own reply closes.
        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog((Activity)ctx);
        JSONObject sendParams = new JSONObject();
        try {
            new JSONPostRequestResponse(ctx).getResponseArray(Request.Method.POST, Webservices.getInstance().WS_GET_USER_ADDRESSES, sendParams, TAG, new IParseArrayListener() {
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
            progressViewDialog.closeDialog();
        }

    }

}
