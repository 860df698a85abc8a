/*
 * Fetches the view data for one store. It builds a body holding the store id, the device name, the
 * app version and, for a logged-in user only, that user's client id. The body goes through a
 * store-view variant of the request helper whose listener has three outcomes: a forced-update
 * message, an error, or a JSONArray with a message. Each outcome maps one-to-one onto
 * GetStoreViewAPICallback.
 */
package com.pellemex.android.services;

import android.content.Context;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.app.AppController;
import com.pellemex.android.interfaces.GetStoreViewAPICallback;
import com.pellemex.android.interfaces.IParseArrayGetStoreViewListener;
import com.pellemex.android.session_manager.UserSessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStoreViewService {

    static String TAG = "GetStoreViewService";

    public static void getStoreVIew(Context mContext, UserSessionManager userSessionManager, int store_id, final GetStoreViewAPICallback callback) {

        JSONObject mJsonObject = new JSONObject();

        try {

            // user_id is added only when isLoggedIn is true, so guests send a body without that
            // key.
            if (userSessionManager.isLoggedIn()){

                mJsonObject.put("user_id",userSessionManager.getClientId());

            }

            mJsonObject.put("store_id",store_id);
            // The device value is always the literal "android", and the version comes from
            // AppController.
            mJsonObject.put("device","android");
            mJsonObject.put("version", AppController.getInstance().getAppVersion());

            JSONPostRequestResponse requestResponse = new JSONPostRequestResponse(mContext);

            requestResponse.getResponseArrayGetStoreView(Request.Method.POST, Webservices.getInstance().WS_GET_STORE_VIEW, mJsonObject, TAG, new IParseArrayGetStoreViewListener() {
                @Override
                public void ForceUpdateResponse(String message) {

                    // This path is separate from the error path, so callers can treat a required
                    // update differently from a failure.
                    callback.onForceUpdate(message);
                }

                @Override
                public void ErrorResponse(String error) {
                    callback.onFailure(error);
                }

                @Override
                public void SuccessResponse(JSONArray jsonArray, String message) {

                    // The JSONArray and message reach the caller unchanged.
                    callback.onResponse(jsonArray, message);

                }
            });

        } catch (JSONException e) {
            // Only JSONException is caught. Anything else thrown during setup reaches the caller.
            e.printStackTrace();

        }
    }

}
