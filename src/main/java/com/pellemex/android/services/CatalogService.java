/*
 * Requests the categories for one category id by posting it and forwarding the JSON object reply,
 * or the error text, to the APICallback. It shows no dialog and does not cast the Context.
 */
package com.pellemex.android.services;

import android.content.Context;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseObjectListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CatalogService {
    static String TAG = CatalogService.class.getSimpleName();

    /**
     * categoryType is sent as a JSON string under "category_id". A null value leaves the key out,
     * since org.json removes a mapping put with null.
     */
    public static void getCategories(Context mContext, String categoryType, final APICallback apiCallBack) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category_id", categoryType);

            JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(mContext);
            jsonPostRequestResponse.getResponseObject(Request.Method.POST, Webservices.getInstance().WS_GET_CATEGORY, jsonObject, TAG, new IParseObjectListener() {
                @Override
                public void SuccessResponse(JSONObject response, String Tag) {
                    apiCallBack.onResponse(response, Tag);
                }

                @Override
                public void ErrorResponse(String response) {
                    apiCallBack.onFailure(response);

                }
            });
        } catch (JSONException e) {
            // If the JSON cannot be built, the failure is printed and neither callback method
            // runs.
            e.printStackTrace();
        }
    }
}
