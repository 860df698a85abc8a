/*
 * Asks the server for the status of a HyperPay transaction by posting {"transaction_id": id}. The
 * JSON reply or the error text goes to the APICallback unchanged. No dialog is shown.
 */
package com.pellemex.android.services;

import android.content.Context;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseObjectListener;

import org.json.JSONObject;

public class GetHyperPayStatusService {

    static String TAG = "GetHyperPayStatusService";

    public static void getHyperPayStatusService(Context mContext, String transaction_id, final APICallback callback) {

        JSONObject mJsonObject = new JSONObject();

        try {

            // A null transaction_id removes the key under org.json rules, so the body becomes {}.
            mJsonObject.put("transaction_id",transaction_id);

            JSONPostRequestResponse requestResponse = new JSONPostRequestResponse(mContext);
            requestResponse.getResponseObject(Request.Method.POST, Webservices.getInstance().WS_GET_HYPERPAY_STATUS, mJsonObject, TAG, new IParseObjectListener() {
                @Override
                public void ErrorResponse(String error) {
                    // The error string from the request helper is passed on as is. No retry
                    // happens here.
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
