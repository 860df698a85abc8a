package com.pellemex.android.singleton;

import android.location.Location;

/**
 * Keeps the last location fix of the app, sent with the app start report and with orders.
 */
public class AppLocationManager {

    private static final AppLocationManager ourInstance = new AppLocationManager();

    // event_type values of the app location report.
    public static final String EVENT_TYPE_APP_INSTALL = "app_install";
    public static final String EVENT_TYPE_APP_START = "app_start";

    /**
     * Set once this process has reported its start, so the report is sent at most once per run.
     */
    public static boolean isAppStart = false;

    private Location location;

    public static AppLocationManager getInstance() {
        return ourInstance;
    }

    private AppLocationManager() {

    }

    /**
     * Null until the first fix arrives.
     */
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
