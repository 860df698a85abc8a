/*
 * Sends an edited address to the update-customer-address endpoint. Every field of a
 * SaveUserAddressData, including its address id and the two default flags, is copied into one JSON
 * body and posted under a progress dialog. The object-shaped reply and message go to
 * APICallback.onResponse and errors go to onFailure; the dialog closes after either.
 */
package com.pellemex.android.services;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.dialog.ProgressViewDialog;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseObjectListener;
import com.pellemex.android.json_request_array.SaveUserAddressData;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserAddressService {

    static String TAG = "UpdateUserAddressService";

    public static void getUpdateUserAddressService(Context c,SaveUserAddressData addressData, final APICallback callback){
        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        // The Context has to be an Activity. The cast comes before the try, so another type throws
        // to the caller.
        progressViewDialog.showDialog((Activity)c);

        JSONObject jobject = new JSONObject();
        try {
            // address_id sits beside the full set of address fields. Every field is sent on each
            // call, not only the ones that changed.
            jobject.put("address_id",addressData.getAddress_id());
            jobject.put("user_prefix", addressData.getUser_prefix());
            jobject.put("name", addressData.getName());
            jobject.put("country_code", addressData.getCountry_code());
            jobject.put("state_code", addressData.getState_code());
            jobject.put("state_name", addressData.getState_name());
            jobject.put("zip",addressData.getZip());
            jobject.put("phone", addressData.getPhone());
            jobject.put("street", addressData.getStreet());
            jobject.put("city", addressData.getCity());
            jobject.put("email", addressData.getEmail());
            // The two flags are read from the isIs_ getters and go into the body as JSON booleans.
            jobject.put("is_default_shipping", addressData.isIs_default_shipping());
            jobject.put("is_default_billing", addressData.isIs_default_billing());

            JSONPostRequestResponse request = new JSONPostRequestResponse(c);
            request.getResponseObject(Request.Method.POST, Webservices.getInstance().WS_UPDATE_CUSTOMER_ADDRESS, jobject, TAG, new IParseObjectListener() {
                @Override
                public void ErrorResponse(String error) {
                    // Each branch passes the result on first and then dismisses the dialog.
                    callback.onFailure(error);
                    progressViewDialog.closeDialog();
                }

                @Override
                public void SuccessResponse(JSONObject object, String message) {
                    callback.onResponse(object,message);
                    progressViewDialog.closeDialog();
                }
            });

        } catch (JSONException e) {
            // If any put throws, the trace is printed and no request is sent.
            e.printStackTrace();
        }

    }
}
