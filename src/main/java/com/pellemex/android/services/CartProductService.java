/*
 * Reads the current cart with a GET request and forwards the JSON object reply, or the error text,
 * to the APICallback. There is no dialog and no cast, so any Context can be passed.
 */
package com.pellemex.android.services;

import android.content.Context;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.dialog.ProgressViewDialog;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseObjectListener;

import org.json.JSONObject;

public class CartProductService {

    static String TAG = CartProductService.class.getSimpleName();
    private static ProgressViewDialog progressViewDialog;

    public static void getCartProduct(Context mContext, final APICallback apiCallBack) {

        JSONObject jsonObject = new JSONObject();
        try {

            JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(mContext);
            // Request.Method.GET is chosen here, while the empty JSONObject still fills the body
            // argument of getResponseObject.
            jsonPostRequestResponse.getResponseObject(Request.Method.GET, Webservices.getInstance().WS_GET_CART, jsonObject, TAG, new IParseObjectListener() {
                @Override
                public void SuccessResponse(JSONObject response, String Tag) {
                    apiCallBack.onResponse(response, Tag);
                }

                @Override
                public void ErrorResponse(String response) {
                    apiCallBack.onFailure(response);

                }
            });
        } catch (Exception e) {
            // An exception while setting up the request is printed, and the callback gets neither
            // onResponse nor onFailure.
            e.printStackTrace();
        }
    }
}
