/*
 * Fetches details for one product by POSTing {"product_id": id} to the product details endpoint
 * while a progress dialog is shown. The reply is read as a JSON array and passed with its tag to
 * the caller's APICallback, and the dialog is closed once the callback returns on either path.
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
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailsService {

    static String TAG = "ProductDetailsService";
    /**
     * ctx is cast to Activity for the dialog, so it must be one. product_id is an int and is
     * always put, so an id of 0 is sent as 0 rather than left out.
     */
    public static void getProductDetailService(Context ctx, int product_id , int offset , int limit, final APICallback callback) {
        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog((Activity)ctx);
        JSONObject sendParams = new JSONObject();
        try {
            sendParams.put("product_id", product_id);
            new JSONPostRequestResponse(ctx).getResponseArray(Request.Method.POST, Webservices.getInstance().WS_GET_CATEGORY_PRODUCT_DETAILS, sendParams, TAG, new IParseArrayListener() {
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
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
