/*
 * Changes the user's password by posting the old, new and confirmation passwords and handing the
 * JSON array reply, or the error text, to the APICallback. A progress dialog is shown first and
 * closed after the callback on either reply path.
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

public class ChangeUserProfilePasswordService {

    static String TAG = ChangeUserProfilePasswordService.class.getSimpleName();

    /**
     * mContext must be an Activity because of the dialog cast. The three strings are sent as
     * given; nothing here compares the new and confirmation values.
     */
    public static void changeUserProfilePasswordService(Context mContext, String old_password, String new_password, String confirm_password, final APICallback apiCallBack) {

        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog((Activity) mContext);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("old_password", old_password);
            jsonObject.put("new_password", new_password);
            // The confirmation goes under the key "com_password", not a key named after the
            // parameter, so this exact string is what the server receives.
            jsonObject.put("com_password", confirm_password);

            JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(mContext);
            jsonPostRequestResponse.getResponseArray(Request.Method.POST, Webservices.getInstance().WS_POST_CHANGE_USER_PROFILE_PASSWORD, jsonObject, TAG, new IParseArrayListener() {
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
