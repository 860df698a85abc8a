package com.pellemex.android.interfaces;

import org.json.JSONArray;

/**
 * Unwrapped reply whose "data" is an array.
 */
public interface IParseArrayListener {

    void SuccessResponse(JSONArray response, String message);

    void ErrorResponse(String error);
}
