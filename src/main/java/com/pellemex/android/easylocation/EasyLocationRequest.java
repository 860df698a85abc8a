package com.pellemex.android.easylocation;

import com.google.android.gms.location.LocationRequest;

/**
 * What to ask for: the LocationRequest (priority, fastest interval, smallest displacement) and how
 * long to wait for a fix before the last known location is used instead. Built by
 * EasyLocationRequestBuilder.
 */
public class EasyLocationRequest {
    final LocationRequest locationRequest;
    final long fallBackToLastLocationTime;

    EasyLocationRequest(LocationRequest locationRequest, long fallBackToLastLocationTime) {
        this.locationRequest = locationRequest;
        this.fallBackToLastLocationTime = fallBackToLastLocationTime;
    }
}
