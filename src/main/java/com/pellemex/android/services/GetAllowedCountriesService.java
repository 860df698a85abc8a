/*
 * Fetches the allowed countries for a country code and a store code by posting both and forwarding
 * the JSON array reply, or the error text, to the APICallback. A progress dialog is shown first
 * and closed after the callback on either reply path. An exception during setup is printed and
 * also closes the dialog.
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
import org.json.JSONObject;

public class GetAllowedCountriesService {

    static String TAG = GetAllowedCountriesService.class.getSimpleName();

    /**
     * mContext must be an Activity for the dialog cast. The cast happens before the try, so a
     * wrong Context type throws to the caller instead of reaching the catch.
     */
    public static void getGetAllowedCountriesService(Context mContext, String countryCode, String storeCode, final APICallback apiCallBack) {

        // Each call has its own dialog, which its own reply closes.
        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog((Activity) mContext);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("country_code", countryCode);
            jsonObject.put("store_code", storeCode);

            JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(mContext);
            jsonPostRequestResponse.getResponseArray(Request.Method.POST, Webservices.getInstance().WS_POST_GET_ALLOWED_COUNTRIES, jsonObject, TAG, new IParseArrayListener() {
                @Override
                public void SuccessResponse(JSONArray response, String Tag) {
                    // Logs the whole array at debug level before handing it to the callback.
                    Log.d("tester", "" + response);
                    apiCallBack.onResponse(response, Tag);
                    progressViewDialog.closeDialog();
                }

                @Override
                public void ErrorResponse(String response) {
                    apiCallBack.onFailure(response);
                    progressViewDialog.closeDialog();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            progressViewDialog.closeDialog();
        }
    }

}
