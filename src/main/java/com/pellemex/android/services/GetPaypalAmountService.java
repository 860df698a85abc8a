/*
 * Requests an amount for PayPal by posting the price and currency. The reply object and message,
 * or the error text, go to the APICallback. No dialog is shown.
 */
package com.pellemex.android.services;

import android.content.Context;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseObjectListener;

import org.json.JSONObject;

public class GetPaypalAmountService {

    static String TAG = "GetPaypalAmountService";

    public static void getPaypalAmountService(Context mContext, String price, String currency, final APICallback callback) {

        JSONObject mJsonObject = new JSONObject();

        try {

            // The price is passed as a String, so it is sent as a JSON string, for example
            // "price":"25.50", rather than the number that the HyperPay token request sends.
            mJsonObject.put("price",price);
            // A null currency or price removes that key from the body.
            mJsonObject.put("currency",currency);


            JSONPostRequestResponse requestResponse = new JSONPostRequestResponse(mContext);
            requestResponse.getResponseObject(Request.Method.POST, Webservices.getInstance().WS_GET_PAYPAL_AMOUNT, mJsonObject, TAG, new IParseObjectListener() {
                @Override
                public void ErrorResponse(String error) {
                    callback.onFailure(error);
                }

                @Override
                public void SuccessResponse(JSONObject jsonObject, String message) {

                    callback.onResponse(jsonObject, message);

                }
            });

        } catch (Exception e) {
            // A setup exception is printed, and the callback then never fires.
            e.printStackTrace();

        }
    }

}
