/*
 * Redeems an offer for one product by POSTing {"product_id": id} to the redeem offers endpoint
 * under a progress dialog. The reply is read as a JSON object and handed with its tag to the
 * caller's APICallback. The dialog is closed after the callback on both reply paths, and also when
 * starting the request throws.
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

import org.json.JSONObject;

public class RedeemOffersService {

    static String TAG = "RedeemOffersService";
    /**
     * product_id is a String here and is put as is, so a null id removes the key and sends an
     * empty body. ctx must be an Activity, since it is cast for the dialog before the try block.
     */
    public static void getRedeemOffersService(Context ctx,String product_id, final APICallback callback) {
        // Each call has its own dialog, which its own reply closes.
        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog((Activity)ctx);
        JSONObject sendParams = new JSONObject();
        try {

            sendParams.put("product_id", product_id);

            new JSONPostRequestResponse(ctx).getResponseObject(Request.Method.POST, Webservices.getInstance().WS_GET_REDEEM_OFFERS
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
        } catch (Exception e) {
            progressViewDialog.closeDialog();
            e.printStackTrace();
        }

    }
}
