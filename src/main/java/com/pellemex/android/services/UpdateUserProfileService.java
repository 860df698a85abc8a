/*
 * Posts names, email, a subscription choice and, when requested, a new password to the
 * update-profile endpoint under a progress dialog. The JSON array reply, or the error text, is
 * logged and then passed to APICallback. The dialog is closed after that.
 */
package com.pellemex.android.services;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.dialog.ProgressViewDialog;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseArrayListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserProfileService {

    static String TAG = "UpdateUserProfileService";

    public static void getUpdateUserProfileService(Context c,String user_name,String user_first_name,String user_last_name,
                                                   String user_email,boolean isPasswordChange,String user_password,boolean user_subscribe,
                                                   final APICallback callback){
        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        // Requires an Activity Context; the cast is outside the try, so a wrong type throws to the
        // caller.
        progressViewDialog.showDialog((Activity)c);
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("user_name", user_name);
            jobject.put("first_name", user_first_name);
            jobject.put("last_name", user_last_name);
            jobject.put("user_email", user_email);
           // user_subscribe is written here, may be overwritten in the password branch, and is
           // written again below. Since put replaces an existing key, the value sent is always the
           // boolean parameter.
           jobject.put("user_subscribe",user_subscribe);

            // With isPasswordChange true, the body gains user_password and no change_password key.
            // With false, it gains change_password 0 and no password, so the password argument is
            // ignored.
            if(isPasswordChange){
                jobject.put("user_password", user_password);
                jobject.put("user_subscribe",1);
            }else{
                jobject.put("change_password", 0);
            }


            jobject.put("user_subscribe",user_subscribe);


            JSONPostRequestResponse request = new JSONPostRequestResponse(c);
            request.getResponseArray(Request.Method.POST, Webservices.getInstance().WS_POST_UPDATE_USER_PROFILE, jobject, TAG, new IParseArrayListener() {
                @Override
                public void ErrorResponse(String error) {
                    // Both branches log the payload under a fixed debug tag before notifying the
                    // caller.
                    Log.d("lee",error.toString());
                    callback.onFailure(error);
                    progressViewDialog.closeDialog();
                }

                @Override
                public void SuccessResponse(JSONArray jsonArray, String message) {
                    Log.d("lee",jsonArray.toString());
                    callback.onResponse(jsonArray,message);
                    progressViewDialog.closeDialog();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
