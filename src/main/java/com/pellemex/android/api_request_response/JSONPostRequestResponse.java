/*
 * Sends JSON POST requests through the shared Volley queue in AppController and turns each reply
 * into listener callbacks. Every public method follows the same path: it prefixes the path with a
 * base URL and checks for a connection, reporting the missing-connection string at once if there
 * is none. Otherwise it builds a request with a token header, a tag and a retry policy, then
 * queues it. Transport failures become one fixed message each. Successful replies go to one of
 * three parsers that read the status, message and data fields and choose between the listener's
 * success, error or force-update calls.
 */
package com.pellemex.android.api_request_response;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pellemex.android.R;
import com.pellemex.android.app.AppController;
import com.pellemex.android.interfaces.IParseArrayGetStoreViewListener;
import com.pellemex.android.interfaces.IParseArrayListener;
import com.pellemex.android.interfaces.IParseObjectListener;
import com.pellemex.android.interfaces.IParsePostListner;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONPostRequestResponse {

    private final Context mContext;
    /**
     * The default tag for requests queued without one, so they can be cancelled together by tag
     * through the request queue.
     */
    public static String TAG = "APP_REQUEST";
    private int reqCode;

    /**
     * Initial socket timeout in milliseconds for every request built here: 60 × 1000 = 60000, or
     * one minute.
     */
    private int timeOut = 60 * 1000;

    private IParsePostListner mParseListener;


    public JSONPostRequestResponse(Context context) {
        this.mContext = context;
    }



    /**
     * Posts jsonRequest to the base URL plus url and expects the reply's "data" to be a JSON
     * array, handed on by parsDataArray.
     */
    public void getResponseArray(int method, String url, JSONObject jsonRequest, String tag, final IParseArrayListener mParseListener) {

        // url is a path relative to the configured base URL, and the full address is rebuilt on
        // every call.
        url = Webservices.getInstance().getBASE_URL() + url;
        if (jsonRequest != null) {
            Log.d("Url: ", url + jsonRequest.toString());
        }

        // When offline, nothing is queued and the listener's ErrorResponse runs synchronously on
        // the calling thread instead of later from the queue.
        if (AppController.getInstance().isNetworkAvailable()) {
            Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    parsDataArray(response, mParseListener);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    if (mParseListener != null) {
                        String errorMessage = "";
                        // The order of checks matters: Volley's NoConnectionError is a subclass of
                        // NetworkError, so it is caught first and gets the timeout text. Any other
                        // VolleyError type matches no branch and reaches the listener as an empty
                        // message.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            errorMessage = "Request time out. Please check your network connection and try again";
                        } else if (error instanceof AuthFailureError) {
                            errorMessage = "Authentication Faliure";
                        } else if (error instanceof ServerError) {
                            errorMessage = "Error contacting server";
                        } else if (error instanceof NetworkError) {
                            errorMessage = "Network Error. Please check your network connection and try again";
                        } else if (error instanceof ParseError) {
                            errorMessage = "Network Error. Please check your network connection and try again";
                        }
                        mParseListener.ErrorResponse(errorMessage);
                    }
                }
            };

            // Always sent as a POST, with jsonRequest as the body, which may be null.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,
                    jsonRequest, successListener, errorListener) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // Every call reads the token again from Webservices when Volley asks for
                    // headers, so a token changed before sending is the one used.
                    headers.put("Token", Webservices.getInstance().getBASE_TOKEN());
                    headers.put("Content-Type", "application/json");
                    return headers;
                }
            };

            // A caller-supplied tag lets that request be cancelled separately; a null tag puts it
            // in the shared TAG group.
            if (tag != null) {
                request.setTag(tag);
            } else {
                request.setTag(TAG);
            }

            // Keeps Volley's default retry count and backoff multiplier but replaces the initial
            // timeout with timeOut.
            request.setRetryPolicy(new DefaultRetryPolicy(timeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().getRequestQueue().add(request);
        } else {
            // Offline failures use the localized string resource, while network failures in the
            // error listener use fixed English text.
            if (mParseListener != null)
                mParseListener.ErrorResponse(mContext.getString(R.string.no_internet_connection));

        }
    }

    /**
     * Same flow as getResponseArray, but the reply's "data" is read as a JSON object by
     * parsDataObject.
     */
    public void getResponseObject(int method, String url, JSONObject jsonRequest, String tag, final IParseObjectListener mParseListener) {

        url = Webservices.getInstance().getBASE_URL() + url;
        if (jsonRequest != null) {
            Log.d("Url: ", url + jsonRequest.toString());
        }

        if (AppController.getInstance().isNetworkAvailable()) {
            Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    parsDataObject(response, mParseListener);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    if (mParseListener != null) {
                        String errorMessage = "";
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            errorMessage = "Request time out. Please check your network connection and try again";
                        } else if (error instanceof AuthFailureError) {
                            errorMessage = "Authentication Faliure";
                        } else if (error instanceof ServerError) {
                            errorMessage = "Error contacting server";
                        } else if (error instanceof NetworkError) {
                            errorMessage = "Network Error. Please check your network connection and try again";
                        } else if (error instanceof ParseError) {
                            errorMessage = "Network Error. Please check your network connection and try again";
                        }
                        mParseListener.ErrorResponse(errorMessage);
                    }
                }
            };

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,
                    jsonRequest, successListener, errorListener) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Token", Webservices.getInstance().getBASE_TOKEN());
                    headers.put("Content-Type", "application/json");

                    return headers;
                }
            };

            if (tag != null) {
                request.setTag(tag);
            } else {
                request.setTag(TAG);
            }
            request.setRetryPolicy(new DefaultRetryPolicy(timeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AppController.getInstance().getRequestQueue().add(request);
        } else {
            if (mParseListener != null)
                mParseListener.ErrorResponse(mContext.getString(R.string.no_internet_connection));


        }

    }




    /**
     * Parses replies for the store-view request. It differs from parsDataArray in how it handles
     * non-success replies: the mere presence of a "force_update" key, whatever its value, sends
     * the message to ForceUpdateResponse.
     */
    private void parsDataArrayGetStoreViewUpdate(JSONObject response, IParseArrayGetStoreViewListener mParseListener) {
        // A null listener means the caller wants no result, so parsing is skipped entirely.
        if (mParseListener == null)
            return;
        String status = null;
        String forceUpdate = "";
        String message = "";
        JSONArray jsonArray = new JSONArray();
        try {
            // "status" is required: if it is missing, getString throws and the catch block reports
            // ErrorResponse("").
            status = response.getString("status");
            if (response.has("force_update")) {
                forceUpdate = response.getString("force_update");
            }

            if (response.has("message")) {
                // Only the first entry of the "message" array is used. An empty array or a
                // non-array value throws and ends in ErrorResponse("").
                JSONArray jsonArrayMessage = response.getJSONArray("message");
                message = jsonArrayMessage.get(0).toString();
            }
            // The comparison is exact and case-sensitive, so any status other than "SUCCESS", such
            // as "success", takes the failure branch.
            if (status.equals("SUCCESS")) {
                if (response.has("data")) {
                    // If "data" is missing on success, the listener still gets SuccessResponse,
                    // with the empty array created above.
                    jsonArray = response.getJSONArray("data");
                }

                Log.d("data", jsonArray.toString());
                mParseListener.SuccessResponse(jsonArray, message);
            } else {
                // Example: {"status":"FAIL","force_update":"0","message":["Update"]} calls
                // ForceUpdateResponse("Update"), because only the key's presence is tested here.
                if (response.has("force_update")) {
                    Log.e("force_update", message);
                    mParseListener.ForceUpdateResponse(message);
                } else {
                    mParseListener.ErrorResponse(message);
                }
            }

        } catch (Exception e) {
            // The listener calls sit inside the try block, so an exception thrown from
            // SuccessResponse also lands here and is followed by ErrorResponse("").
            e.printStackTrace();
            mParseListener.ErrorResponse("");
        }
    }



    /**
     * Parses replies whose "data" is an array. The reply needs "status", and may carry "message"
     * as an array of strings, "data" and "force_update".
     */
    private void parsDataArray(JSONObject response, IParseArrayListener mParseListener) {
        if (mParseListener == null)
            return;
        String status = null;
        String forceUpdate = "";
        String message = "";
        JSONArray jsonArray = new JSONArray();
        try {
            status = response.getString("status");
            if (response.has("force_update")) {
                forceUpdate = response.getString("force_update");
            }

            if (response.has("message")) {
                JSONArray jsonArrayMessage = response.getJSONArray("message");
                message = jsonArrayMessage.get(0).toString();
            }
            if (status.equals("SUCCESS")) {
                if (response.has("data")) {
                    jsonArray = response.getJSONArray("data");
                }

                Log.d("data", jsonArray.toString());
                mParseListener.SuccessResponse(jsonArray, message);
            } else {
                // When force_update is "1", the listener gets the string "1" instead of the server
                // message. For example, {"status":"FAIL","force_update":"1","message":["Old app"]}
                // calls ErrorResponse("1"), so callers can tell this case apart from an ordinary
                // message.
                if (forceUpdate.equals("1")) {
                    mParseListener.ErrorResponse(forceUpdate);
                } else {
                    mParseListener.ErrorResponse(message);
                }
            }
        } catch (Exception e) {
            // Any malformed reply, such as a missing status or a wrong type for message or data,
            // is reported as ErrorResponse with an empty string.
            e.printStackTrace();
            mParseListener.ErrorResponse("");
        }
    }

    /**
     * Object counterpart of parsDataArray. It has no force-update handling: any status other than
     * "SUCCESS" calls ErrorResponse with the first message, or "" if there is none.
     */
    private void parsDataObject(JSONObject response, IParseObjectListener mParseListener) {
        if (mParseListener == null)
            return;
        String status = null;
        String message = "";
        JSONObject jsonObject = new JSONObject();


        try {
            status = response.getString("status");
            JSONArray jsonArray = new JSONArray();
            if (response.has("message")) {
                jsonArray = response.getJSONArray("message");
                message = jsonArray.get(0).toString();
            }
            if (status.equals("SUCCESS")) {
                if (response.has("data")) {
                    // getJSONObject throws if "data" is an array or a primitive, so a success
                    // reply of the wrong shape ends in ErrorResponse("").
                    jsonObject = response.getJSONObject("data");
                }
                Log.d("data", jsonObject.toString());
                mParseListener.SuccessResponse(jsonObject, message);
            } else {

                mParseListener.ErrorResponse(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mParseListener.ErrorResponse("");
        }

    }
    /**
     * Same as getResponseArray, except that the base URL and the token header come from the theme
     * settings in Webservices instead of the main base URL and token.
     */
    public void getVersionResponseArray(int method, String url, JSONObject jsonRequest, String tag, final IParseArrayListener mParseListener) {
        url = Webservices.getInstance().getTHEME_URL() + url;
        if (jsonRequest != null) {
            Log.d("Url: ", url + jsonRequest.toString());
        }

        if (AppController.getInstance().isNetworkAvailable()) {
            Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    parsDataArray(response, mParseListener);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    if (mParseListener != null) {
                        String errorMessage = "";
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            errorMessage = "Request time out. Please check your network connection and try again";
                        } else if (error instanceof AuthFailureError) {
                            errorMessage = "Authentication Faliure";
                        } else if (error instanceof ServerError) {
                            errorMessage = "Error contacting server";
                        } else if (error instanceof NetworkError) {
                            errorMessage = "Network Error. Please check your network connection and try again";
                        } else if (error instanceof ParseError) {
                            errorMessage = "Network Error. Please check your network connection and try again";
                        }
                        mParseListener.ErrorResponse(errorMessage);
                    }
                }
            };

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,
                    jsonRequest, successListener, errorListener) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // Uses the theme token, so the theme endpoints and the main endpoints are
                    // authorized separately.
                    headers.put("Token", Webservices.getInstance().getTHEME_URL_TOKEN());
                    headers.put("Content-Type", "application/json");
                    return headers;
                }
            };

            if (tag != null) {
                request.setTag(tag);
            } else {
                request.setTag(TAG);
            }

            request.setRetryPolicy(new DefaultRetryPolicy(timeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().getRequestQueue().add(request);
        } else {
            if (mParseListener != null)
                mParseListener.ErrorResponse(mContext.getString(R.string.no_internet_connection));

        }
    }

    /**
     * Same request flow as getResponseArray, but replies go to parsDataArrayGetStoreViewUpdate so
     * the listener can receive a force-update callback.
     */
    public void getResponseArrayGetStoreView(int method, String url, JSONObject jsonRequest, String tag, final IParseArrayGetStoreViewListener mParseListener) {

        url = Webservices.getInstance().getBASE_URL() + url;
        if (jsonRequest != null) {
            Log.d("Url: ", url + jsonRequest.toString());
        }

        if (AppController.getInstance().isNetworkAvailable()) {
            Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    // Only this request path uses the store-view parser, and with it
                    // ForceUpdateResponse.
                    parsDataArrayGetStoreViewUpdate(response, mParseListener);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    if (mParseListener != null) {
                        String errorMessage = "";
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            errorMessage = "Request time out. Please check your network connection and try again";
                        } else if (error instanceof AuthFailureError) {
                            errorMessage = "Authentication Faliure";
                        } else if (error instanceof ServerError) {
                            errorMessage = "Error contacting server";
                        } else if (error instanceof NetworkError) {
                            errorMessage = "Network Error. Please check your network connection and try again";
                        } else if (error instanceof ParseError) {
                            errorMessage = "Network Error. Please check your network connection and try again";
                        }
                        mParseListener.ErrorResponse(errorMessage);
                    }
                }
            };

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,
                    jsonRequest, successListener, errorListener) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Token", Webservices.getInstance().getBASE_TOKEN());
                    headers.put("Content-Type", "application/json");
                    return headers;
                }
            };

            if (tag != null) {
                request.setTag(tag);
            } else {
                request.setTag(TAG);
            }

            request.setRetryPolicy(new DefaultRetryPolicy(timeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().getRequestQueue().add(request);
        } else {
            if (mParseListener != null)
                mParseListener.ErrorResponse(mContext.getString(R.string.no_internet_connection));

        }
    }

    /**
     * Theme-URL counterpart of getResponseObject: it uses the theme base URL and theme token, and
     * parsDataObject reads the reply's "data" object.
     */
    public void getVersionResponseObject(int method, String url, JSONObject jsonRequest, String tag, final IParseObjectListener mParseListener) {
        url = Webservices.getInstance().getTHEME_URL() + url;
        if (jsonRequest != null) {
            Log.d("Url: ", url + jsonRequest.toString());
        }else {
            Log.d("Url: ", url);
        }


        if (AppController.getInstance().isNetworkAvailable()) {
            Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    parsDataObject(response, mParseListener);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    if (mParseListener != null) {
                        String errorMessage = "";
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            errorMessage = "Request time out. Please check your network connection and try again";
                        } else if (error instanceof AuthFailureError) {
                            errorMessage = "Authentication Faliure";
                        } else if (error instanceof ServerError) {
                            errorMessage = "Error contacting server";
                        } else if (error instanceof NetworkError) {
                            errorMessage = "Network Error. Please check your network connection and try again";
                        } else if (error instanceof ParseError) {
                            errorMessage = "Network Error. Please check your network connection and try again";
                        }
                        mParseListener.ErrorResponse(errorMessage);
                    }
                }
            };

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,
                    jsonRequest, successListener, errorListener) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Token", Webservices.getInstance().getTHEME_URL_TOKEN());
                    headers.put("Content-Type", "application/json");

                    return headers;
                }
            };

            if (tag != null) {
                request.setTag(tag);
            } else {
                request.setTag(TAG);
            }
            request.setRetryPolicy(new DefaultRetryPolicy(timeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AppController.getInstance().getRequestQueue().add(request);
        } else {
            if (mParseListener != null)
                mParseListener.ErrorResponse(mContext.getString(R.string.no_internet_connection));
        }

    }
}
