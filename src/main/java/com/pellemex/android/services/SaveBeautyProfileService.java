/*
 * Saves a beauty profile by POSTing a JSON body built entirely by the caller to the save beauty
 * profile endpoint, then forwarding the JSON array reply or the error to the caller's APICallback.
 * No dialog is shown, so ctx can be any Context.
 */
package com.pellemex.android.services;

import android.content.Context;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseArrayListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaveBeautyProfileService {

    static String TAG = "SaveBeautyProfileService";
    /**
     * sendParams is passed on as it is; this method adds no keys and checks none, so the caller
     * decides the whole request body.
     */
    public static void getSaveBeautyProfileService(Context ctx, JSONObject sendParams , final APICallback callback) {
        try {



            new JSONPostRequestResponse(ctx).getResponseArray(Request.Method.POST, Webservices.getInstance().WS_POST_SAVE_BEAUTY_PROFILE
                    , sendParams, TAG, new IParseArrayListener() {
                        @Override
                        public void ErrorResponse(String error) {
                            callback.onFailure(error);
                        }

                        @Override
                        public void SuccessResponse(JSONArray response, String response_tag) {
                            callback.onResponse(response , response_tag);
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
