/*
 * Posts a cart addition: the product id and quantity always, plus five sender, recipient and
 * message fields when the item is a gift. A progress dialog is shown first. The reply, whether an
 * object or an error, is passed to the APICallback and the dialog is then closed. If building the
 * JSON throws, the dialog is closed in the catch instead.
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
import com.pellemex.android.model.GiftForHimAndHerDetailData;

import org.json.JSONException;
import org.json.JSONObject;

public class AddToCartService {

    static String TAG = AddToCartService.class.getSimpleName();

    /**
     * giftForHimAndHerDetailData is read only when isGift is true, so it may be null otherwise.
     * mContext must be an Activity for the dialog cast.
     */
    public static void addToCart(Context mContext, int productId, int qty, boolean isGift, GiftForHimAndHerDetailData giftForHimAndHerDetailData, final APICallback apiCallBack) {
        // Each call has its own dialog, which its own reply closes.
        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        progressViewDialog.showDialog((Activity) mContext);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product_id", productId);
            jsonObject.put("product_qty", qty);
            // A non-gift body holds only two keys, for example {"product_id":12,"product_qty":1}.
            // A gift adds sender_email, sender_name, recipient_name, recipient_email and message.
            // A null getter value leaves its key out, since org.json's put removes the mapping for
            // null.
            if (isGift) {
                jsonObject.put("sender_email", giftForHimAndHerDetailData.getSender_email());
                jsonObject.put("sender_name", giftForHimAndHerDetailData.getSender_name());
                jsonObject.put("recipient_name", giftForHimAndHerDetailData.getRecipient_name());
                jsonObject.put("recipient_email", giftForHimAndHerDetailData.getRecipient_email());
                jsonObject.put("message", giftForHimAndHerDetailData.getMessage());
            }

            JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(mContext);
            jsonPostRequestResponse.getResponseObject(Request.Method.POST, Webservices.getInstance().WS_ADD_TO_CART, jsonObject, TAG, new IParseObjectListener() {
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
