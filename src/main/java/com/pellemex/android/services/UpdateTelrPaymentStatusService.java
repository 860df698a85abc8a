/*
 * Reports the outcome of a Telr SDK payment to the order-status endpoint. It reads the transaction
 * reference, status and message from the StatusResponse auth section, turns the status into
 * success or fail, and posts these with the order id and method. A progress dialog covers the
 * request, and the object reply goes to APICallback.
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
import com.telr.mobile.sdk.entity.response.status.StatusResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTelrPaymentStatusService {

    static String TAG = "UpdateTelrPaymentStatusService";
    public static void updateTelrPaymentStatusService(Context c, String order_id, String method, StatusResponse statusResponse,final APICallback callback){
        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        // The Context must be an Activity; the cast is outside the try, so another type throws to
        // the caller.
        progressViewDialog.showDialog((Activity)c);

        JSONObject jobject = new JSONObject();
        try {
            // These defaults are sent when statusResponse is null, which gives an empty
            // transaction_id, an empty comment and a status of fail.
            String transaction_id = "";
            String status = "";
            String message = "";
            if (statusResponse != null) {
                // A null transaction reference keeps the empty default instead of putting null
                // into the body.
                if (statusResponse.getAuth().getTranref() != null) {
                    transaction_id = statusResponse.getAuth().getTranref();
                }

                status = statusResponse.getAuth().getStatus();
                statusResponse.getAuth().getCode();
                message = statusResponse.getAuth().getMessage();
            }

            jobject.put("order_id", order_id);
            jobject.put("transaction_id", transaction_id);
            jobject.put("method", method);
            // Only the exact string "A" maps to success. Any other value, including the empty
            // default, gives fail.
            jobject.put("status", status.equals("A") ? "success" :"fail");
            jobject.put("comment", message);

            JSONPostRequestResponse request = new JSONPostRequestResponse(c);
            request.getResponseObject(Request.Method.POST, Webservices.getInstance().WS_POST_EDIT_ORDER_STATUS, jobject, TAG, new IParseObjectListener() {
                @Override
                public void ErrorResponse(String error) {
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
            e.printStackTrace();
        }
    }
}
