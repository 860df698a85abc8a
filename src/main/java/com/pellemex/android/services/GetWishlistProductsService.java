/*
 * Fetches one page of wishlist products: offset and limit go into a JSON body, which is POSTed to
 * the wishlist endpoint, and the JSON object reply or error text is passed straight on to the
 * caller's APICallback. No progress dialog is shown, so any loading indicator is up to the caller.
 */
package com.pellemex.android.services;

import android.content.Context;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.dialog.ProgressViewDialog;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseObjectListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWishlistProductsService {

    private static ProgressViewDialog progressViewDialog;
    static String TAG = "GetWishlistProductsService";
    /**
     * offset and limit are sent as given with no range check, so offset 24 and limit 12 send
     * {"offset":24,"limit":12}. If building the body throws JSONException, the trace is printed
     * and neither callback method runs.
     */
    public static void getGetWishlistProductsService(Context ctx, int offset, int limit , final APICallback callback) {
        JSONObject sendParams = new JSONObject();
        try {
            sendParams.put("offset", offset);
            sendParams.put("limit", limit);

            new JSONPostRequestResponse(ctx).getResponseObject(Request.Method.POST, Webservices.getInstance().WS_GET_WISHLIST_PRODUCTS
                    , sendParams, TAG, new IParseObjectListener(){

                @Override
                public void ErrorResponse(String error) {
                    callback.onFailure(error);
                }

                @Override
                public void SuccessResponse(JSONObject response, String response_tag) {
                    callback.onResponse(response , response_tag);
                }
            }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
