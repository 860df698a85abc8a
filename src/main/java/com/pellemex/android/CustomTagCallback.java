package com.pellemex.android;

import android.util.Log;

import com.google.android.gms.tagmanager.Container;

import java.util.Map;

/**
 * Function-call tag of the Tag Manager container: logs the tag with the values the container
 * passes.
 */
public class CustomTagCallback implements Container.FunctionCallTagCallback {

    @Override
    public void execute(String tagName, Map<String, Object> parameters) {
        Log.i("CustomTagCallback", "Custom function call tag: " + tagName + " is fired with " + parameters);
    }
}
