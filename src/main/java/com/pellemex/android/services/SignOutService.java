/*
 * Sends an empty JSON object to the sign-out endpoint under a progress dialog and reports the
 * array reply through APICallback. No fields are added to the body. Both listener branches hand
 * their result to the caller and then close the dialog.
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
import org.json.JSONObject;

public class SignOutService {
    static String TAG = "SignOutService";

    public static void getSignOutService(Context c,final APICallback callback){

        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        // The cast requires an Activity and is not inside the try, so it throws to the caller.
        progressViewDialog.showDialog((Activity)c);

        JSONObject jobject = new JSONObject();
        try {

            JSONPostRequestResponse request = new JSONPostRequestResponse(c);
            // Passes Request.Method.GET as the first argument, where most services here pass
            // Request.Method.POST.
            request.getResponseArray(Request.Method.GET, Webservices.getInstance().WS_POST_USER_SIGNOUT, jobject, TAG, new IParseArrayListener() {
                @Override
                public void ErrorResponse(String error) {
                    // Failure and success both notify the caller before closing the dialog.
                    callback.onFailure(error);
                    progressViewDialog.closeDialog();
                }

                @Override
                public void SuccessResponse(JSONArray jsonArray, String message) {
                    callback.onResponse(jsonArray,message);
                    progressViewDialog.closeDialog();
                }
            });

        } catch (Exception e) {
            // The catch takes any Exception, not just JSONException, and only prints it.
            e.printStackTrace();
        }
    }
}
