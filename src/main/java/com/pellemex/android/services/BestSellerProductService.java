/*
 * Fetches the spot-products list by posting an empty JSON body and forwarding the JSONArray reply,
 * or the error text, to the APICallback. No progress dialog is shown, and any Context works since
 * nothing is cast.
 */
package com.pellemex.android.services;

import android.content.Context;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseArrayListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class BestSellerProductService {

    static String TAG = BestSellerProductService.class.getSimpleName();

    public static void getBestSellerProductService(Context mContext, final APICallback apiCallBack) {

        // No keys are added, so the POST body stays an empty JSON object.
        JSONObject jsonObject = new JSONObject();
        try {

            JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(mContext);
            jsonPostRequestResponse.getResponseArray(Request.Method.POST, Webservices.getInstance().WS_GET_SPOT_PRODUCTS, jsonObject, TAG, new IParseArrayListener() {
                @Override
                public void SuccessResponse(JSONArray response, String Tag) {
                    apiCallBack.onResponse(response, Tag);
                }

                @Override
                public void ErrorResponse(String response) {
                    apiCallBack.onFailure(response);
                }
            });
        } catch (Exception e) {
            // Catches Exception because nothing in the try declares JSONException. A failure here
            // is only printed, and the callback is not called.
            e.printStackTrace();
        }
    }
}
