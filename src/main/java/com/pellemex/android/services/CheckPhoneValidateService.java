/*
 * Posts a phone number with its validation code to the phone-validate endpoint and forwards the
 * JSON object reply, or the error text, to the APICallback. The progress dialog shown at the start
 * is closed after the callback runs, on success or on error.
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

public class CheckPhoneValidateService {

    static String TAG = CheckPhoneValidateService.class.getSimpleName();


    /**
     * phoneNumberCode is sent under "validate_code", not a key named after the parameter. mContext
     * must be an Activity for the dialog cast.
     */
    public static void getCheckPhoneValidateService(Context mContext, String phoneNumber, String phoneNumberCode, final APICallback apiCallBack) {

        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog((Activity) mContext);

        JSONObject jsonObject = new JSONObject();
        try {
            // Both values go as JSON strings, and a null one is left out of the body by org.json's
            // put.
            jsonObject.put("phone_number", phoneNumber);
            jsonObject.put("validate_code", phoneNumberCode);

            JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(mContext);
            jsonPostRequestResponse.getResponseObject(Request.Method.POST, Webservices.getInstance().WS_POST_CHECK_PHONE_VALIDATE, jsonObject, TAG, new IParseObjectListener() {
                @Override
                public void SuccessResponse(JSONObject response, String Tag) {
                    apiCallBack.onResponse(response, Tag);
                    progressViewDialog.closeDialog();
                }

                @Override
                public void ErrorResponse(String response) {
                    apiCallBack.onFailure(response);
                    progressViewDialog.closeDialog();

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
