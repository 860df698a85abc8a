/*
 * Fetches trending search data for one store by posting {"store_id": id} while a progress dialog
 * covers the Activity. The request helper returns a JSON object and message, or error text, to the
 * APICallback. The dialog closes after each callback and also when building the body fails.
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

public class GetSearchTrendingService {

    static String TAG = "GetSearchTrendingService";

    public static void getSearchTrendingService(Context mContext, int store_id, final APICallback callback) {

        final ProgressViewDialog progressViewDialog = new ProgressViewDialog();
        // mContext must be an Activity, because the cast is not inside the try block.
        progressViewDialog.showDialog((Activity)mContext);

        JSONObject mJsonObject = new JSONObject();

        try {

            // The store id is sent as a JSON number, so store_id 3 becomes {"store_id":3}.
            mJsonObject.put("store_id",store_id);

            JSONPostRequestResponse requestResponse = new JSONPostRequestResponse(mContext);
            requestResponse.getResponseObject(Request.Method.POST, Webservices.getInstance().WS_GET_SEARCH_TRENDING, mJsonObject, TAG, new IParseObjectListener() {
                @Override
                public void ErrorResponse(String error) {
                    callback.onFailure(error);
                    progressViewDialog.closeDialog();
                }

                @Override
                public void SuccessResponse(JSONObject jsonObject, String message) {

                    // The caller's handler runs while the dialog is still showing.
                    callback.onResponse(jsonObject, message);
                    progressViewDialog.closeDialog();

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();

            // Closing here covers a body that could not be built. No callback follows.
            progressViewDialog.closeDialog();

        }

    }

}
