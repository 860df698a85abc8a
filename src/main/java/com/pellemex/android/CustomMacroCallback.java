package com.pellemex.android;

import com.google.android.gms.tagmanager.Container;

import java.util.Map;

/**
 * Function-call macros of the Tag Manager container. "increment" counts its own calls, "mod"
 * gives key1 modulo key2. Each registration gets its own instance, so each macro keeps its own
 * count.
 */
public class CustomMacroCallback implements Container.FunctionCallMacroCallback {

    private int numCalls;

    @Override
    public Object getValue(String functionName, Map<String, Object> parameters) {
        if ("increment".equals(functionName)) {
            return ++numCalls;
        } else if ("mod".equals(functionName)) {
            return ((Number) parameters.get("key1")).longValue() % ((Number) parameters.get("key2")).longValue();
        } else {
            throw new IllegalArgumentException("Custom macro name: " + functionName + " is not supported.");
        }
    }
}
