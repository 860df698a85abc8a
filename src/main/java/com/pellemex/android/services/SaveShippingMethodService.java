/*
 * Posts the selected shipping method, given as both an id and a code, to the save-shipping-method
 * endpoint and hands the JSON array reply back through APICallback. Both values go into one JSON
 * body. The array listener maps ErrorResponse to onFailure and SuccessResponse to onResponse
 * without changing the data, and no dialog is shown.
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

public class SaveShippingMethodService {

    /**
     * Passed as the tag argument with each request from this class.
     */
    static String TAG = "SaveShippingMethodService";

    public static void getSaveShippingMethodService(Context c,String s_method_id,String s_method_code,final APICallback callback){

        JSONObject jobject = new JSONObject();
        try {
            jobject.put("s_method_id", s_method_id);
            jobject.put("s_method_code", s_method_code);

            JSONPostRequestResponse request = new JSONPostRequestResponse(c);
            request.getResponseArray(Request.Method.POST, Webservices.getInstance().WS_POST_SAVE_SHIPPING_METHOD, jobject, TAG, new IParseArrayListener() {
                @Override
                public void ErrorResponse(String error) {
                    callback.onFailure(error);
                }

                @Override
                public void SuccessResponse(JSONArray jsonArray, String message) {
                    callback.onResponse(jsonArray,message);
                }
            });

        } catch (JSONException e) {
            // Errors while building the body are only printed, and the callback is then never
            // invoked.
            e.printStackTrace();
        }

    }
}
