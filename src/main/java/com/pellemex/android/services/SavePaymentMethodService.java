/*
 * Sends the chosen payment method string to the save-payment-method endpoint as a one-field JSON
 * POST, and relays the array-shaped reply to the caller's APICallback. The request goes through
 * JSONPostRequestResponse.getResponseArray. Its listener forwards errors to onFailure and
 * successes to onResponse unchanged. No progress dialog is shown.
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

public class SavePaymentMethodService {

    /**
     * Passed as the tag argument on every request this class sends.
     */
    static String TAG = "SavePaymentMethodService";

    public static void getSavePaymentMethodService(Context c,String payment_method,final APICallback callback){

        JSONObject jobject = new JSONObject();
        try {

            jobject.put("payment_method", payment_method);

            JSONPostRequestResponse request = new JSONPostRequestResponse(c);
            request.getResponseArray(Request.Method.POST, Webservices.getInstance().WS_POST_SAVE_PAYMENT_METHOD, jobject, TAG, new IParseArrayListener() {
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
            // A JSONException raised while building the body is only printed, so neither callback
            // method runs.
            e.printStackTrace();
        }

    }
}
