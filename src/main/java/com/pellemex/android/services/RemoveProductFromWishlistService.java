/*
 * Removes one item from the wishlist by POSTing {"wishlist_item_id": id} to the remove endpoint
 * under a progress dialog. The JSON object reply or error text is passed with its tag to the
 * caller's APICallback, and the dialog closes after the callback has run.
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

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveProductFromWishlistService {

    static String TAG = "RemoveProductFromWishlistService";
    /**
     * The id is a String and is sent unchanged. A null id makes put remove the key, so the body
     * goes out empty. ctx is cast to Activity for the dialog and must be one, or
     * ClassCastException is thrown before the request.
     */
    public static void removeProductFromWishlistService(Context ctx, String wishlist_item_id , final APICallback callback) {
        // Each call has its own dialog, which its own reply closes.
        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog((Activity)ctx);
        JSONObject sendParams = new JSONObject();
        try {

            sendParams.put("wishlist_item_id", wishlist_item_id);

            new JSONPostRequestResponse(ctx).getResponseObject(Request.Method.POST, Webservices.getInstance().WS_REMOVE_PRODUCT_FROM_WISHLIST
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
