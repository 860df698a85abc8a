/*
 * Hands a JSON array reply to the caller through getResponse.
 */
package com.pellemex.android.interfaces;

import org.json.JSONArray;

public interface JSONArrayResponseCallBack {

    void getResponse(JSONArray response);
}
