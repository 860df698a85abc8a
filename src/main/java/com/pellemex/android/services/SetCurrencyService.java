/*
 * Posts a currency code to the set-currency endpoint and returns the object-shaped reply through
 * APICallback. No dialog is shown, so no Activity cast is needed. The object listener forwards
 * ErrorResponse to onFailure, and forwards SuccessResponse with its message to onResponse.
 */
package com.pellemex.android.services;

import android.content.Context;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseObjectListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SetCurrencyService {


    static String TAG = "SetCurrencyService";

    public static void getSetCurrencyService(Context c,String currency_code,final APICallback callback){

        JSONObject jobject = new JSONObject();
        try {
            jobject.put("currency_code", currency_code);

            JSONPostRequestResponse request = new JSONPostRequestResponse(c);
            // This uses getResponseObject, not getResponseArray, so onResponse receives a
            // JSONObject for this call.
            request.getResponseObject(Request.Method.POST, Webservices.getInstance().WS_SET_CURRENCY, jobject, TAG, new IParseObjectListener() {
                @Override
                public void ErrorResponse(String error) {
                    callback.onFailure(error);
                }

                @Override
                public void SuccessResponse(JSONObject object, String message) {
                    callback.onResponse(object,message);
                }
            });

        } catch (JSONException e) {
            // A JSONException is only printed, and the callback is not called.
            e.printStackTrace();
        }

    }
}
