/*
 * Sends a phone number to the phone-validation endpoint under a progress dialog and returns the
 * reply as a single JSONObject rather than an array. It uses getResponseObject with an
 * IParseObjectListener, so callers of APICallback receive an object in onResponse. The dialog is
 * dismissed on either outcome, once the callback has run.
 */
package com.pellemex.android.services;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.dialog.ProgressViewDialog;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseObjectListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPhoneValidateService {

    static String TAG = "SendPhoneValidateService";

    public static void getSendPhoneValidateService(Context c, String phone_number, final APICallback callback){

        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        // Requires an Activity Context. The cast is outside the try, so a wrong type throws to the
        // caller before the body is built.
        progressViewDialog.showDialog((Activity)c);
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("phone_number", phone_number);

            JSONPostRequestResponse request = new JSONPostRequestResponse(c);
            request.getResponseObject(Request.Method.POST, Webservices.getInstance().WS_POST_SEND_PHONE_VALIDATE, jobject, TAG, new IParseObjectListener() {
                @Override
                public void ErrorResponse(String error) {
                    callback.onFailure(error);
                    progressViewDialog.closeDialog();
                }

                @Override
                public void SuccessResponse(JSONObject object, String message) {
                    callback.onResponse(object,message);
                    progressViewDialog.closeDialog();
                }
            });

        } catch (JSONException e) {
            // On a JSONException only the trace is printed, and neither callback method runs.
            e.printStackTrace();
        }

    }
}
