package com.pellemex.android.interfaces;

/**
 * Array reply of the store view request, which can also carry "force_update".
 */
public interface IParseArrayGetStoreViewListener extends IParseArrayListener {

    void ForceUpdateResponse(String message);
}
