/*
 * Stand-in for Google Tag Manager v4's Container (play-services-tagmanager is not served here; see
 * stubs/sdk/README.md). It holds one default container read from res/raw by TagManager, in this plain JSON form:
 *
 *   { "containerId": "GTM-XXXX", "version": "1",
 *     "macros": { "<macro name>": { "function": "<function name>", "parameters": { "<key>": <value>, ... } }, ... },
 *     "tags":   [ { "function": "<function name>", "parameters": { "<key>": <value>, ... } }, ... ] }
 *
 * A parameter value is a JSON string, number (written without a point: Long, else Double), boolean, array
 * (List) or object (Map); a string "{{<macro name>}}" stands for that macro's value, which the FunctionCallMacroCallback
 * registered under the macro's function name returns. A tag fires on the container's load event: that event has
 * passed when the app holds the container, so each tag fires once, as soon as a FunctionCallTagCallback is
 * registered under its function name. Nothing is sent anywhere.
 */
package com.google.android.gms.tagmanager;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Container {

    private static final String TAG = "GoogleTagManager";

    private final String mContainerId;
    private final String mVersion;
    private final JSONObject mMacros;
    private final JSONArray mTags;
    private final Map<String, FunctionCallMacroCallback> mMacroCallbacks = new HashMap<String, FunctionCallMacroCallback>();
    private final Map<String, FunctionCallTagCallback> mTagCallbacks = new HashMap<String, FunctionCallTagCallback>();
    private final Set<Integer> mFiredTags = new HashSet<Integer>();

    Container(JSONObject json) throws JSONException {
        mContainerId = json.getString("containerId");
        mVersion = json.getString("version");
        mMacros = json.has("macros") ? json.getJSONObject("macros") : new JSONObject();
        mTags = json.has("tags") ? json.getJSONArray("tags") : new JSONArray();
    }

    String getContainerId() {
        return mContainerId;
    }

    String getVersion() {
        return mVersion;
    }

    public void registerFunctionCallMacroCallback(String customMacroName, FunctionCallMacroCallback customMacroCallback) {
        mMacroCallbacks.put(customMacroName, customMacroCallback);
    }

    public void registerFunctionCallTagCallback(String customTagName, FunctionCallTagCallback customTagCallback) {
        mTagCallbacks.put(customTagName, customTagCallback);
        for (int i = 0; i < mTags.length(); i++) {
            JSONObject tag = mTags.optJSONObject(i);
            if (tag != null && customTagName.equals(tag.optString("function")) && mFiredTags.add(i)) {
                Map<String, Object> parameters = evaluate(tag.optJSONObject("parameters"));
                TagManager.log("Firing tag " + customTagName + " of " + mContainerId + " with " + parameters);
                customTagCallback.execute(customTagName, parameters);
            }
        }
    }

    private Map<String, Object> evaluate(JSONObject parameters) {
        Map<String, Object> values = new HashMap<String, Object>();
        if (parameters != null) {
            Iterator<String> keys = parameters.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, value(parameters.opt(key)));
            }
        }
        return values;
    }

    private Object value(Object json) {
        if (json instanceof String) {
            String s = (String) json;
            if (s.startsWith("{{") && s.endsWith("}}")) {
                return macro(s.substring(2, s.length() - 2));
            }
            return s;
        }
        if (json instanceof Integer || json instanceof Long) {
            return ((Number) json).longValue();
        }
        if (json instanceof Number) {
            return ((Number) json).doubleValue();
        }
        if (json instanceof JSONObject) {
            return evaluate((JSONObject) json);
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(value(array.opt(i)));
            }
            return list;
        }
        if (json == JSONObject.NULL) {
            return null;
        }
        return json;
    }

    private Object macro(String name) {
        JSONObject macro = mMacros.optJSONObject(name);
        if (macro == null) {
            Log.w(TAG, "Unknown macro " + name + " in container " + mContainerId);
            return null;
        }
        String function = macro.optString("function");
        FunctionCallMacroCallback callback = mMacroCallbacks.get(function);
        if (callback == null) {
            Log.w(TAG, "No function call macro callback registered for " + function);
            return null;
        }
        return callback.getValue(function, evaluate(macro.optJSONObject("parameters")));
    }

    public interface FunctionCallMacroCallback {
        Object getValue(String functionName, Map<String, Object> parameters);
    }

    public interface FunctionCallTagCallback {
        void execute(String tagName, Map<String, Object> parameters);
    }
}
