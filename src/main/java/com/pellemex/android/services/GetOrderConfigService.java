/*
 * Requests order configuration for checkout by posting the customer email together with the
 * billing and shipping address objects. A progress dialog covers the Activity while the request
 * runs. The array variant of the helper returns a JSONArray to the APICallback on success, or
 * error text on failure, and the dialog closes after either callback and also when setup throws.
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

public class GetOrderConfigService {

    static String TAG = "GetOrderConfigService";

    public static void getGetOrderConfigService(Context mContext, String customer_email, JSONObject billingAddress, JSONObject shippingAddress, final APICallback callback) {

        // Each call has its own dialog, which its own reply closes.
        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        // mContext must be an Activity. A ClassCastException here occurs before the try block and
        // reaches the caller.
        progressViewDialog.showDialog((Activity)mContext);

        JSONObject mJsonObject = new JSONObject();

        try {

            mJsonObject.put("customer_email",customer_email);
            // The addresses are nested as JSON objects rather than strings. A null address removes
            // its key from the body.
            mJsonObject.put("billingAddress",billingAddress);
            mJsonObject.put("shippingAddress",shippingAddress);


            JSONPostRequestResponse requestResponse = new JSONPostRequestResponse(mContext);
            requestResponse.getResponseArray(Request.Method.POST, Webservices.getInstance().WS_POST_GET_ORDER_CONFIG, mJsonObject, TAG, new IParseArrayListener() {
                @Override
                public void ErrorResponse(String error) {
                    callback.onFailure(error);
                    progressViewDialog.closeDialog();
                }

                @Override
                public void SuccessResponse(JSONArray jsonArray, String message) {

                    // The callback receives the JSONArray while the dialog is still showing.
                    callback.onResponse(jsonArray, message);
                    progressViewDialog.closeDialog();

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();

            // Closing here keeps the dialog from staying up when the body cannot be built,
            // although the callback is not told.
            progressViewDialog.closeDialog();

        }
    }

}
