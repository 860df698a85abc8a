package com.pellemex.android.interfaces;

import org.json.JSONObject;

/**
 * Unwrapped reply whose "data" is an object.
 */
public interface IParseObjectListener {

    void SuccessResponse(JSONObject response, String message);

    void ErrorResponse(String error);
}
