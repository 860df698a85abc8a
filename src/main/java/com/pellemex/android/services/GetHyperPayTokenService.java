/*
 * Requests a HyperPay payment token by posting the price, currency and email. The reply object or
 * error text goes to the APICallback. No progress dialog is involved.
 */
package com.pellemex.android.services;

import android.content.Context;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseObjectListener;

import org.json.JSONObject;

public class GetHyperPayTokenService {

    static String TAG = "GetHyperPayTokenService";

    public static void getHyperPayTokenService(Context mContext, double price, String currency, String email, final APICallback callback) {

        JSONObject mJsonObject = new JSONObject();

        try {

            // The price is sent as a JSON number, so 25.5 becomes "price":25.5. A NaN or infinite
            // price makes put throw JSONException, which the catch below absorbs.
            mJsonObject.put("price", price);
            mJsonObject.put("currency", currency);
            // A null currency or email drops that key from the body instead of sending null.
            mJsonObject.put("email", email);

            JSONPostRequestResponse requestResponse = new JSONPostRequestResponse(mContext);
            requestResponse.getResponseObject(Request.Method.POST, Webservices.getInstance().WS_GET_HYPERPAY_TOKEN, mJsonObject, TAG, new IParseObjectListener() {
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
            // Reached, for example, when the price is NaN. The request is then never sent and the
            // callback is not called.
            e.printStackTrace();

        }
    }

}
