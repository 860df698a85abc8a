/*
 * Places an order: the customer email, payment method, payment proof and player id, plus the
 * device position when one is known, are POSTed to the place order endpoint under a progress
 * dialog. The JSON object reply or the error text is handed to the caller's APICallback, and the
 * dialog is closed after the callback.
 */
package com.pellemex.android.services;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.dialog.ProgressViewDialog;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseObjectListener;
import com.pellemex.android.singleton.AppLocationManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderService {

    static String TAG = "PlaceOrderService";
    /**
     * The four strings are put as given. With org.json, a null value removes the key, so a null
     * payment_proof leaves that key out of the body instead of sending null. ctx must be an
     * Activity for the dialog cast.
     */
    public static void getPlaceOrderService(Context ctx, String customer_email , String payment_method , String payment_proof , String player_id , final APICallback callback) {
        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog((Activity)ctx);
        JSONObject sendParams = new JSONObject();
        try {

            sendParams.put("customer_email", customer_email);
            sendParams.put("payment_method", payment_method);
            sendParams.put("payment_proof", payment_proof);
            sendParams.put("player_id", player_id);

            // Position is optional. When AppLocationManager has no location yet, the order is sent
            // without latitude and langitude.
            Location location  = AppLocationManager.getInstance().getLocation();
            if (location != null)
            {
                sendParams.put("latitude", location.getLatitude());
                sendParams.put("langitude", location.getLongitude());
            }

            new JSONPostRequestResponse(ctx).getResponseObject(Request.Method.POST, Webservices.getInstance().WS_POST_PLACE_ORDER
                    , sendParams, TAG, new IParseObjectListener(){

                        @Override
                        public void ErrorResponse(String error) {
                            callback.onFailure(error);
                            progressViewDialog.closeDialog();
                        }

                        @Override
                        public void SuccessResponse(JSONObject response, String response_tag) {
                            callback.onResponse(response , response_tag);
                            progressViewDialog.closeDialog();
                        }
                    }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
