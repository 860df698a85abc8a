/*
 * Requests a password reset by posting an email address to the forgot-password endpoint and
 * passing the JSON array reply, or the error text, to the APICallback. A progress dialog is shown
 * first and closed after the callback runs, on success or on error.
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

public class ForgotPasswordService {

    static String TAG = ForgotPasswordService.class.getSimpleName();

    /**
     * emailID goes out as the "user_email" string with no format check here. mContext must be an
     * Activity because it is cast for the dialog.
     */
    public static void getForgotPasswordService(Context mContext, String emailID, final APICallback apiCallBack) {

        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog((Activity) mContext);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_email", emailID);

            JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(mContext);
            // The array listener means success hands over a JSONArray, not a JSONObject.
            jsonPostRequestResponse.getResponseArray(Request.Method.POST, Webservices.getInstance().WS_POST_USER_FORGOT_PASSWORD, jsonObject, TAG, new IParseArrayListener() {
                @Override
                public void SuccessResponse(JSONArray response, String Tag) {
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
