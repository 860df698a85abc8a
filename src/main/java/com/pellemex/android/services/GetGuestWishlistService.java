/*
 * Posts the guest's product list as {"products": dataArray} and forwards the server's JSON object
 * and message, or its error text, to the APICallback. No dialog is shown, so any Context can be
 * passed.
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

public class GetGuestWishlistService {

    private static ProgressViewDialog progressViewDialog;
    static String TAG = "GetGuestWishlistService";

    public static void getGuestWishlistService(Context mContext, JSONArray dataArray,  final APICallback callback) {

        JSONObject mJsonObject = new JSONObject();

        try {

            // With org.json, putting a null value removes the key, so a null dataArray sends an
            // empty object {}.
            mJsonObject.put("products",dataArray);

            JSONPostRequestResponse requestResponse = new JSONPostRequestResponse(mContext);
            requestResponse.getResponseObject(Request.Method.POST, Webservices.getInstance().WS_GET_GUEST_WISHLIST, mJsonObject, TAG, new IParseObjectListener() {
                @Override
                public void ErrorResponse(String error) {
                    callback.onFailure(error);
                }

                @Override
                public void SuccessResponse(JSONObject jsonObject, String message) {

                    callback.onResponse(jsonObject, message);

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

}
