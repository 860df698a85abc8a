/*
 * Stand-in for Google (Universal) Analytics' HitBuilders (play-services-analytics is not served here; see
 * stubs/sdk/README.md): builds the parameter map of a hit for Tracker.send.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
