/*
 * Fetches the details of one order by posting {"order_id": id}, with a progress dialog shown on
 * the calling Activity. On success the array variant of the helper yields a JSONArray, which goes
 * to the APICallback. Errors arrive as text, and both paths close the dialog after the callback
 * returns.
 */
package com.pellemex.android.services;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.dialog.ProgressViewDialog;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseArrayListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderDetailsService {

    static String TAG = "GetOrderDetailsService";

    public static void getGetOrderDetailsService(Context mContext, String order_id, final APICallback callback) {

        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        // The cast means only an Activity works as mContext.
        progressViewDialog.showDialog((Activity)mContext);

        JSONObject mJsonObject = new JSONObject();

        try {

            // A null order_id removes the key, so the body becomes {}.
            mJsonObject.put("order_id",order_id);

            JSONPostRequestResponse requestResponse = new JSONPostRequestResponse(mContext);
            requestResponse.getResponseArray(Request.Method.POST, Webservices.getInstance().WS_POST_GET_ORDER_DETAILS, mJsonObject, TAG, new IParseArrayListener() {
                @Override
                public void ErrorResponse(String error) {
                    callback.onFailure(error);
                    progressViewDialog.closeDialog();
                }

                @Override
                public void SuccessResponse(JSONArray jsonArray, String message) {

                    // The JSONArray overload of onResponse is used here.
                    callback.onResponse(jsonArray, message);
                    progressViewDialog.closeDialog();

                }
            });

        } catch (JSONException e) {
            // A setup JSONException is printed, and the callback is not invoked.
            e.printStackTrace();

        }
    }

}
