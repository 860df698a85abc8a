/*
 * Fetches the free shipping and return policy page by POSTing an empty body to its endpoint, with
 * a progress dialog shown for as long as the request is in flight. The JSON array reply or the
 * error text goes to the caller's APICallback, and the dialog is closed after the callback on
 * either path.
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

public class LoadFreeShippingAndReturnPolicyPageService {

    static String TAG = "LoadFreeShippingAndReturnPolicyPageService";

    /**
     * Each call makes its own dialog, and its own listener closes it. ctx is cast to Activity for
     * that dialog, so passing an Application or Service context throws ClassCastException at once.
     */
    public static void getLoadFreeShippingAndReturnPolicyPageService(Context ctx, final APICallback callback) {
        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog((Activity)ctx);
        JSONObject sendParams = new JSONObject();
        try {
            new JSONPostRequestResponse(ctx).getResponseArray(Request.Method.POST, Webservices.getInstance().WS_LOAD_SHIPPING_AND_RETURN_POLICY_PAGE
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
