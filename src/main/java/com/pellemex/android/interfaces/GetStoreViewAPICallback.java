package com.pellemex.android.interfaces;

/**
 * APICallback of the store view service, which can also answer that the app must be updated.
 */
public interface GetStoreViewAPICallback extends APICallback {

    void onForceUpdate(String message);
}
