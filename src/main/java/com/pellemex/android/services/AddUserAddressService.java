/*
 * Saves a user address by copying twelve fields from a SaveUserAddressData into a JSON body and
 * posting it to the save-addresses endpoint. The reply is expected as a JSON array. A progress
 * dialog opens before the body is built, and both reply paths pass the result to the APICallback
 * before closing it.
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
import com.pellemex.android.json_request_array.SaveUserAddressData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddUserAddressService {

    static String TAG = AddUserAddressService.class.getSimpleName();

    /**
     * mContext is cast to Activity for the dialog, so any other Context throws before the request
     * is built.
     */
    public static void getAddUserAddressService(Context mContext, SaveUserAddressData saveUserAddressData, final APICallback apiCallBack) {

        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog((Activity) mContext);

        JSONObject jsonObject = new JSONObject();
        try {
            // Keys must match the server's field names exactly. A getter that returns null drops
            // its key from the body, since org.json's put removes the mapping for a null value.
            jsonObject.put("user_prefix", saveUserAddressData.getUser_prefix());
            jsonObject.put("name", saveUserAddressData.getName());
            jsonObject.put("country_code", saveUserAddressData.getCountry_code());
            jsonObject.put("state_code", saveUserAddressData.getState_code());
            jsonObject.put("state_name", saveUserAddressData.getState_name());
            jsonObject.put("zip", saveUserAddressData.getZip());
            jsonObject.put("phone", saveUserAddressData.getPhone());
            jsonObject.put("street", saveUserAddressData.getStreet());
            jsonObject.put("city", saveUserAddressData.getCity());
            jsonObject.put("email", saveUserAddressData.getEmail());
            // Shipping and billing defaults are separate keys, so each is set on its own.
            jsonObject.put("is_default_shipping", saveUserAddressData.isIs_default_shipping());
            jsonObject.put("is_default_billing", saveUserAddressData.isIs_default_billing());

            JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(mContext);
            // Unlike the object-based calls, this uses getResponseArray with an
            // IParseArrayListener, so success delivers a JSONArray to the callback.
            jsonPostRequestResponse.getResponseArray(Request.Method.POST, Webservices.getInstance().WS_POST_SAVE_USER_ADDRESSES, jsonObject, TAG, new IParseArrayListener() {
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
