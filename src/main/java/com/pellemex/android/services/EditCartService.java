/*
 * Changes a cart line's quantity by posting one item entry, wrapped in a "cart_items" array, to
 * the edit-cart endpoint and passing the JSON object reply to the APICallback. The dialog opened
 * at the start is closed after the callback on either reply path, or closed directly if building
 * the JSON throws.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditCartService {

    static String TAG = EditCartService.class.getSimpleName();

    /**
     * ProductQty is sent unchanged as "product_qty". mContext must be an Activity for the dialog
     * cast.
     */
    public static void postChangeQtyOrRemoveProduct(Context mContext, String cart_item_id, final int ProductQty, final APICallback apiCallBack) {
        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog((Activity) mContext);
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectFinal = new JSONObject();

        try {
            jsonObject.put("cart_item_id", cart_item_id);
            jsonObject.put("product_qty", ProductQty);

            // The body always holds a one-element array, for example
            // {"cart_items":[{"cart_item_id":"42","product_qty":3}]}, so each call changes only
            // one line.
            JSONArray jsonArrayCardDetailItems = new JSONArray();

            jsonArrayCardDetailItems.put(jsonObject);
            jsonObjectFinal.put("cart_items", jsonArrayCardDetailItems);

            JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(mContext);
            // jsonObjectFinal, the wrapper holding the array, is sent, not the inner item object.
            jsonPostRequestResponse.getResponseObject(Request.Method.POST, Webservices.getInstance().WS_EDIT_CART, jsonObjectFinal, TAG, new IParseObjectListener() {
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
            progressViewDialog.closeDialog();
            e.printStackTrace();
        }
    }
}
