package com.pellemex.android.interfaces;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Raw reply of a GET request, with the request code the caller passed.
 */
public interface IParseListenerV2 {

    void SuccessResponse(JSONObject response, int reqCode);

    void ErrorResponse(VolleyError error, int reqCode);
}
