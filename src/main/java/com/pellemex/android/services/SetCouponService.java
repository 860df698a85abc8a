/*
 * Applies a coupon code by posting it to the set-coupon endpoint, shows a progress dialog while
 * waiting, and passes the JSON array reply and message on to APICallback. The steps are: show the
 * dialog, build a one-key body, send it through getResponseArray, then on either listener branch
 * notify the caller and close the dialog.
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

public class SetCouponService {

    static String TAG = "SetCouponService";

    public static void getSetCouponService(Context c, String coupon_code, final APICallback callback){

        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        // The Context must be an Activity for the dialog; otherwise the cast throws
        // ClassCastException.
        progressViewDialog.showDialog((Activity)c);

        JSONObject jobject = new JSONObject();
        try {
            jobject.put("coupon_code", coupon_code);
            JSONPostRequestResponse request = new JSONPostRequestResponse(c);
            request.getResponseArray(Request.Method.POST, Webservices.getInstance().WS_POST_SET_COUPON_CODE, jobject, TAG, new IParseArrayListener() {
                @Override
                public void ErrorResponse(String error) {
                    // In both branches the caller is notified before the dialog closes.
                    callback.onFailure(error);
                    progressViewDialog.closeDialog();
                }

                @Override
                public void SuccessResponse(JSONArray jsonArray, String message) {
                    callback.onResponse(jsonArray,message);
                    progressViewDialog.closeDialog();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
