/*
 * Issues JSON GET requests through AppController's shared Volley queue and passes the raw reply or
 * VolleyError, together with the caller's request code, to an IParseListenerV2. The shorter
 * overloads all fill in defaults and forward to the five-argument method, which adds the Bundle as
 * query parameters, applies the tag and timeout, and queues the request. Requests can later be
 * cancelled by their tag.
 */
package com.pellemex.android.api_request_response;

import android.net.Uri;
import android.os.Bundle;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pellemex.android.app.AppController;
import com.pellemex.android.interfaces.IParseListenerV2;

import org.json.JSONObject;

public class JSONRequestResponse {
    public static String TAG = "APP_REQUEST";
    private int reqCode;
    private IParseListenerV2 listnerV2;
    /**
     * Read only when a request is built, so setTimeOut must be called before getResponseObject to
     * affect that request.
     */
    private int timeOut = 60 * 1000;

    /**
     * Defaults: tag TAG and no query parameters.
     */
    public void getResponseObject(String url, int reqCode, IParseListenerV2 listnerV2) {
        getResponseObject(url, reqCode, listnerV2, null);
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void getResponseObject(String url, int reqCode, IParseListenerV2 listnerV2, Bundle params) {
        getResponseObject(url, TAG, reqCode, listnerV2, params);
    }

    public void getResponseObject(String url, String tag, int reqCode, IParseListenerV2 listnerV2) {
        getResponseObject(url, tag, reqCode, listnerV2, null);
    }

    /**
     * The callbacks capture the final parameters, not the fields set below, so a later call on the
     * same instance does not redirect the callbacks of an earlier request.
     */
    public void getResponseObject(String url, String tag, final int reqCode, final IParseListenerV2 listnerV2, Bundle params) {
        this.listnerV2 = listnerV2;
        this.reqCode = reqCode;

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (listnerV2 != null) {
                    listnerV2.SuccessResponse(response, reqCode);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (listnerV2 != null) {
                    listnerV2.ErrorResponse(error, reqCode);
                }
            }
        };
        if (params != null && !params.isEmpty()) {
            // The parameters go in the query string, e.g. url?page=2&size=10.
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (String key : params.keySet()) {
                // String.valueOf turns a null Bundle value into the text "null".
                builder.appendQueryParameter(key, String.valueOf(params.get(key)));
            }
            url = builder.build().toString();
        }
        // A GET with no body and no custom headers, unlike the POST helpers.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url, null, successListener, errorListener);


        if (tag != null) {
            request.setTag(tag);
        } else {
            request.setTag(TAG);
        }
        request.setRetryPolicy(new DefaultRetryPolicy(timeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().getRequestQueue().add(request);
    }

    public void cancelRequest(String tag) {
        // Volley's RequestQueue.cancelAll rejects a null tag with an IllegalArgumentException.
        AppController.getInstance().getRequestQueue().cancelAll(tag);
    }

    public void cancelAllRequest() {
        // Cancels only requests tagged with TAG, which covers those sent through the overloads
        // that do not take a tag or that were given a null tag.
        AppController.getInstance().getRequestQueue().cancelAll(TAG);
    }

}
