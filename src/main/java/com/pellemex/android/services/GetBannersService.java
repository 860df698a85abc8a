/*
 * Loads banners by posting a category code and the session's store-view store id, then forwards
 * the JSON object reply, or the error text, to the APICallback. The category code is "her" when
 * isStoreKSA() is true; otherwise it is "him" or "her" depending on isThemeForHim(). No dialog is
 * shown.
 */
package com.pellemex.android.services;

import android.content.Context;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.app.AppController;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseObjectListener;

import org.json.JSONObject;

public class GetBannersService {

    static String TAG = GetBannersService.class.getSimpleName();

    public static void getBannersService(Context mContext, final APICallback apiCallBack) {
        JSONObject jsonObject = new JSONObject();

        try {
            // The store check comes first, so the theme is ignored for that store: with
            // isStoreKSA() true and the "him" theme on, the code sent is still "her".
            if (AppController.getInstance().isStoreKSA()) {
                jsonObject.put("category_code", "her");
                // Every branch sends the same store_id from the session manager; only
                // category_code differs.
                jsonObject.put("store_id", AppController.getInstance().sessionManager.getStoreViewStoreId());
            } else {
                if (AppController.getInstance().isThemeForHim()) {
                    jsonObject.put("category_code", "him");
                    jsonObject.put("store_id", AppController.getInstance().sessionManager.getStoreViewStoreId());
                } else {
                    jsonObject.put("category_code", "her");
                    jsonObject.put("store_id", AppController.getInstance().sessionManager.getStoreViewStoreId());
                }
            }

            JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(mContext);
            jsonPostRequestResponse.getResponseObject(Request.Method.POST, Webservices.getInstance().WS_GET_BANNERS, jsonObject, TAG, new IParseObjectListener() {
                @Override
                public void SuccessResponse(JSONObject response, String Tag) {
                    apiCallBack.onResponse(response, Tag);
                }

                @Override
                public void ErrorResponse(String response) {
                    apiCallBack.onFailure(response);
                }
            });

        } catch (Exception e) {
            // Any exception, including one from reading AppController state, is printed, and the
            // callback is not called.
            e.printStackTrace();
        }
    }
}
