/*
 * Fetches one page of order history: offset and limit are POSTed to the order history endpoint,
 * and the JSON array reply or error is passed to the caller's APICallback. No dialog is shown, so
 * the caller handles any loading state and ctx need not be an Activity.
 */
package com.pellemex.android.services;

import android.content.Context;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseArrayListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderService {

    static String TAG = "MyOrderService";
    /**
     * Both paging values are sent unchanged; for example offset 0 and limit 10 give
     * {"offset":0,"limit":10}. A JSONException while building the body is printed, and no callback
     * runs.
     */
    public static void getMyOrderService(Context ctx, int offset , int limit , final APICallback callback) {
        JSONObject sendParams = new JSONObject();
        try {
            sendParams.put("offset", offset);
            sendParams.put("limit", limit);


            new JSONPostRequestResponse(ctx).getResponseArray(Request.Method.POST, Webservices.getInstance().WS_POST_GET_ORDER_HISTORY
                    , sendParams, TAG, new IParseArrayListener() {
                        @Override
                        public void ErrorResponse(String error) {
                            callback.onFailure(error);
                        }

                        @Override
                        public void SuccessResponse(JSONArray response, String response_tag) {
                            callback.onResponse(response , response_tag);
                        }
                    }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
