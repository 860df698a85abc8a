/*
 * Reports an app event with the device position to the server. It reads the last location held by
 * AppLocationManager and labels the event as app start or app install from the flag in
 * AppInstalledSharePrefManager. It then POSTs that body and forwards the JSON array reply or error
 * to the caller's APICallback. No dialog is shown, so ctx may be any Context.
 */
package com.pellemex.android.services;

import android.content.Context;
import android.location.Location;

import com.android.volley.Request;
import com.pellemex.android.api_request_response.JSONPostRequestResponse;
import com.pellemex.android.api_request_response.Webservices;
import com.pellemex.android.interfaces.APICallback;
import com.pellemex.android.interfaces.IParseArrayListener;
import com.pellemex.android.session_manager.AppInstalledSharePrefManager;
import com.pellemex.android.singleton.AppLocationManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationOfAppService {

    static String TAG = "LocationOfAppService";
    public static void getLocationOfAppService(Context ctx, final APICallback callback) {
        JSONObject sendParams = new JSONObject();
        try {
            Location location  = AppLocationManager.getInstance().getLocation();
            // With no location yet, the latitude and langitude keys are left out rather than sent
            // empty, but event_type is still sent.
            if (location != null)
            {
                sendParams.put("latitude", location.getLatitude());
                sendParams.put("langitude", location.getLongitude());
            }
            // A true installed flag gives EVENT_TYPE_APP_START and a false one gives
            // EVENT_TYPE_APP_INSTALL. This method only reads the flag; nothing here sets it.
            if (new AppInstalledSharePrefManager(ctx).isAppInstalled())
            {
                sendParams.put("event_type", AppLocationManager.EVENT_TYPE_APP_START);
            }
            else
            {
                sendParams.put("event_type", AppLocationManager.EVENT_TYPE_APP_INSTALL);
            }

            new JSONPostRequestResponse(ctx).getResponseArray(Request.Method.POST, Webservices.getInstance().WS_POST_SET_APP_LOCATION
                    , sendParams, TAG, new IParseArrayListener() {
                        @Override
                        public void ErrorResponse(String error) {
                            callback.onFailure(error);
                        }

                        @Override
                        public void SuccessResponse(JSONArray response, String response_tag) {
                            callback.onResponse(response , response_tag);
                        }
                    }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
