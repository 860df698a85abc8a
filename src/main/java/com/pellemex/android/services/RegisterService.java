/*
 * Registers a new user account: eight form values are put into a JSON body and POSTed to the
 * register endpoint while a progress dialog is shown. The reply is read as a JSON array and
 * forwarded with its tag to the caller's APICallback. The dialog is closed after whichever
 * callback method runs.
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

public class RegisterService {

    static String TAG = "RegisterService";


    /**
     * user_subscribe goes out as a JSON boolean and gender as a JSON number, so false and 1 give
     * "user_subscribe":false,"gender":1. Any null string argument drops its key from the body,
     * because org.json removes a key whose value is null. ctx must be an Activity for the dialog
     * cast.
     */
    public static void getRegisterService(Context ctx, String user_prefix, String user_email
            , String user_password, boolean user_subscribe, int gender, String first_name, String last_name
            , String user_name, final APICallback callback) {
        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog((Activity) ctx);
        JSONObject sendParams = new JSONObject();
        try {
            sendParams.put("user_prefix", user_prefix);
            sendParams.put("user_email", user_email);
            sendParams.put("user_password", user_password);
            sendParams.put("user_name", user_name);
            sendParams.put("first_name", first_name);
            sendParams.put("last_name", last_name);
            sendParams.put("user_subscribe", user_subscribe);
            sendParams.put("gender", gender);

            new JSONPostRequestResponse(ctx).getResponseArray(Request.Method.POST, Webservices.getInstance().WS_POST_REGISTER_USER, sendParams, TAG, new IParseArrayListener() {
                        @Override
                        public void ErrorResponse(String error) {
                            callback.onFailure(error);
                            progressViewDialog.closeDialog();
                        }

                        @Override
                        public void SuccessResponse(JSONArray response, String response_tag) {
                            callback.onResponse(response, response_tag);
                            progressViewDialog.closeDialog();
                        }
                    }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
