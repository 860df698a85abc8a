/*
 * Builds URL-encoded query strings from a Bundle, such as {page=2, q="a b"} → "page=2&q=a+b", with
 * pairs joined by "&". Null keys are skipped and null values become empty strings. encodeUrl
 * appends the result directly, so the url passed in must already end with "?" or "&".
 */
package com.pellemex.android.api_request_response;

import android.os.Bundle;

import java.net.URLEncoder;

public class WSUtils {

    public static String encodeGETUrl(Bundle params) {
        StringBuilder sb = new StringBuilder();
        if (params != null && params.size() > 0) {
            // Tracks the first pair written, so "&" goes only between pairs and never before the
            // first one.
            boolean first = true;
            for (String key : params.keySet()) {
                if (key != null) {
                    if (first)
                        first = false;
                    else
                        sb.append("&");
                    String value = "";
                    Object objVal = params.get(key);
                    if (objVal != null)
                        value = String.valueOf(objVal);
                    try {
                        sb.append(URLEncoder.encode(key, "UTF-8") + "="
                                + URLEncoder.encode(value, "UTF-8"));
                    } catch (Exception e) {
                        sb.append(URLEncoder.encode(key) + "="
                                + URLEncoder.encode(value));
                    }
                }
            }
        }
        return sb.toString();
    }

    public static String encodeUrl(String url, Bundle params) {
        return url + encodeGETUrl(params);
    }

}
