/*
 * Posts an email, a user name, a token and two integer codes to the social-login endpoint, with a
 * progress dialog shown for the duration. The JSON array reply and message go to
 * APICallback.onResponse and errors go to onFailure. The dialog closes after each.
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

public class SocialMediaLoginService {

    static String TAG = "SocialMediaLoginService";

    public static void getSocialMediaLoginService(Context c, String user_email, String user_name, String token, int type,int gender, final APICallback callback){
        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        // The Context must be an Activity; this cast runs before the try.
        progressViewDialog.showDialog((Activity)c);

        JSONObject jobject = new JSONObject();
        try {

            jobject.put("user_email", user_email);
            jobject.put("user_name", user_name);
            jobject.put("token", token);
            // type and gender are put as JSON numbers. The meaning of their values is not defined
            // here, and they are sent without checks.
            jobject.put("type", type);
            jobject.put("gender", gender);

            JSONPostRequestResponse request = new JSONPostRequestResponse(c);
            request.getResponseArray(Request.Method.POST, Webservices.getInstance().WS_POST_SOCIAL_MEDIA_LOGIN, jobject, TAG, new IParseArrayListener() {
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
            // The exception is only printed, so the callback is skipped when the body cannot be
            // built.
            e.printStackTrace();
        }

    }

}
