/*
 * Sends a product id and quantity to the wishlist endpoint as a POST and hands the JSON object
 * reply to the caller's APICallback. A progress dialog is shown before the body is built. On each
 * reply path the result goes to the callback first, and then the dialog is closed.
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

import org.json.JSONException;
import org.json.JSONObject;

public class AddProductToWishlistService {

    static String TAG = AddProductToWishlistService.class.getSimpleName();

    /**
     * mContext must be an Activity because it is cast for the dialog; any other Context throws
     * ClassCastException before a request is made.
     */
    public static void addProductToWishlistService(Context mContext, int productId, int qty, final APICallback apiCallBack) {

        // Each call has its own dialog, which its own reply closes.
        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog((Activity) mContext);

        JSONObject jsonObject = new JSONObject();
        try {
            // Both ints are sent as JSON numbers, for example {"product_id":12,"product_qty":1}.
            jsonObject.put("product_id", productId);
            jsonObject.put("product_qty", qty);

            JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(mContext);
            jsonPostRequestResponse.getResponseObject(Request.Method.POST, Webservices.getInstance().WS_ADD_TO_WISHLIST, jsonObject, TAG, new IParseObjectListener() {
                @Override
                public void SuccessResponse(JSONObject response, String Tag) {
                    apiCallBack.onResponse(response, Tag);
                    progressViewDialog.closeDialog();
                }

                @Override
                public void ErrorResponse(String response) {
                    apiCallBack.onFailure(response);
                    progressViewDialog.closeDialog();

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
