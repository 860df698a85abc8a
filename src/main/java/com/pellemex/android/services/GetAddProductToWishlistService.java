/*
 * Posts a caller-built array of products to the add-to-wishlist endpoint under the key "products"
 * and forwards the JSON object reply, or the error text, to the APICallback. It shows no progress
 * dialog and does not cast the Context.
 */
package com.pellemex.android.services;

import android.content.Context;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.dialog.ProgressViewDialog;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseObjectListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAddProductToWishlistService {
    static String TAG = GetAddProductToWishlistService.class.getSimpleName();
    private static ProgressViewDialog progressViewDialog;

    /**
     * jsonArray is placed in the body as it is, so the caller sets its element format. A null
     * array leaves the "products" key out.
     */
    public static void getGetAddProductToWishlistService(Context mContext, JSONArray jsonArray, final APICallback apiCallBack) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("products", jsonArray);

            JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(mContext);
            jsonPostRequestResponse.getResponseObject(Request.Method.POST, Webservices.getInstance().WS_ADD_PRODUCT_TO_WISHLIST, jsonObject, TAG, new IParseObjectListener() {
                @Override
                public void SuccessResponse(JSONObject response, String Tag) {
                    apiCallBack.onResponse(response, Tag);
                }

                @Override
                public void ErrorResponse(String response) {
                    apiCallBack.onFailure(response);
                }
            });

        } catch (JSONException e) {
            // A JSON failure is only printed, and the callback is not called.
            e.printStackTrace();
        }
    }
}
