/*
 * Moves one wishlist item into the cart by posting its id to the wishlist-to-cart endpoint and
 * passing the JSON object reply to the APICallback. The dialog shown at the start is closed after
 * the callback runs, on success or on error.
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

public class AddWishlistProductToCartService {

    static String TAG = AddWishlistProductToCartService.class.getSimpleName();

    /**
     * The item id is a String and is sent as a JSON string under "wishlist_item_id". mContext must
     * be an Activity because of the dialog cast.
     */
    public static void addWishlistProductToCartService(Context mContext, String wishListIteamId, final APICallback apiCallBack) {

        // Each call has its own dialog, which its own reply closes.
        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog((Activity) mContext);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("wishlist_item_id", wishListIteamId);

            // A new request helper is created on each call with the caller's Context. The class's
            // simple name is passed along as the tag.
            JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(mContext);
            jsonPostRequestResponse.getResponseObject(Request.Method.POST, Webservices.getInstance().WS_ADD_WISHLIST_PRODUCT_TO_CART, jsonObject, TAG, new IParseObjectListener() {
                @Override
                public void SuccessResponse(JSONObject response, String Tag) {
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
