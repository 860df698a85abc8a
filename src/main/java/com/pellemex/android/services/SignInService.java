/*
 * Signs a user in by posting an email and password to the sign-in endpoint while a progress dialog
 * shows, then returns the array reply to the caller. The credentials go into the JSON body as
 * plain fields. The listener forwards ErrorResponse to onFailure and SuccessResponse to
 * onResponse, and closes the dialog after each.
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

public class SignInService {

    static String TAG = "SignInService";

    public static void getSignInService(Context c, String user_email, String user_password, final APICallback callback){
        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        // The Context must be an Activity; this cast is outside the try block.
        progressViewDialog.showDialog((Activity)c);

        JSONObject jobject = new JSONObject();
        try {

            jobject.put("user_email", user_email);
            jobject.put("user_password", user_password);

            JSONPostRequestResponse request = new JSONPostRequestResponse(c);
            request.getResponseArray(Request.Method.POST, Webservices.getInstance().WS_POST_SIGN_IN, jobject, TAG, new IParseArrayListener() {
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
            // A JSONException while filling the body is only printed, and no callback method runs.
            e.printStackTrace();
        }

    }
}
