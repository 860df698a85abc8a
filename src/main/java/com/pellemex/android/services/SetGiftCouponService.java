/*
 * Posts a gift coupon code and an integer status flag to the redeem-gift endpoint behind a
 * progress dialog, and relays the JSON array reply to APICallback. The body carries both values.
 * On either listener branch the caller is told first, and then the dialog is closed.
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

public class SetGiftCouponService {

    static String TAG = "SetGiftCouponService";

    public static void getSetGiftCouponService(Context c, String coupon_code,int status_flag, final APICallback callback){

        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        // Needs an Activity Context. The cast sits before the try, so another Context type throws
        // out of this method.
        progressViewDialog.showDialog((Activity)c);

        JSONObject jobject = new JSONObject();
        try {
            jobject.put("coupon_code", coupon_code);
            // status_flag is stored as a JSON number rather than a string, and it is sent as given
            // with no range check here.
            jobject.put("status_flag", status_flag);

            JSONPostRequestResponse request = new JSONPostRequestResponse(c);
            request.getResponseArray(Request.Method.POST, Webservices.getInstance().WS_GET_REDEEM_GIFT, jobject, TAG, new IParseArrayListener() {
                @Override
                public void ErrorResponse(String error) {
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
            // If the body cannot be built, the trace is printed and no callback method runs.
            e.printStackTrace();
        }

    }
}
