/*
 * Deletes one customer address by posting its id and forwarding the JSON array reply, or the error
 * text, to the APICallback. A progress dialog covers the request and is closed after the callback
 * on either reply path.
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

public class DeleteAddressService {
    static String TAG = DeleteAddressService.class.getSimpleName();

    /**
     * addressId is a String and is sent as one under "address_id". mContext must be an Activity
     * because it is cast for the dialog.
     */
    public static void deleteAddressService(Context mContext, String addressId, final APICallback apiCallBack) {

        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog((Activity) mContext);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("address_id", addressId);

            JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(mContext);
            // The reply is parsed as a JSONArray through getResponseArray, so callers must read
            // the callback's response as an array.
            jsonPostRequestResponse.getResponseArray(Request.Method.POST, Webservices.getInstance().WS_DELETE_CUSTOMER_ADDRESS, jsonObject, TAG, new IParseArrayListener() {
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
