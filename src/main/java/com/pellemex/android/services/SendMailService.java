/*
 * Posts a caller-built JSON object to the send-mail endpoint while a progress dialog is on screen,
 * and returns the array reply through APICallback. Unlike services that build their own body, this
 * one sends the payload as given, so the caller owns its keys and values.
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

public class SendMailService {

    static String TAG = "SendMailService";
    public static void getSendMailService(Context c, JSONObject jobj,final APICallback callback){

        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        // The cast needs an Activity. This line sits outside the try, so a non-Activity Context
        // throws ClassCastException straight to the caller before any request is made.
        progressViewDialog.showDialog((Activity)c);
        try {
            JSONPostRequestResponse request = new JSONPostRequestResponse( c);
            request.getResponseArray(Request.Method.POST, Webservices.getInstance().WS_POST_SEND_MAIL,
                    jobj, TAG, new IParseArrayListener() {
                        @Override
                        public void ErrorResponse(String error) {
                            // Each branch reports to the caller first and closes the dialog
                            // afterwards.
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
            e.printStackTrace();
        }
    }
}
