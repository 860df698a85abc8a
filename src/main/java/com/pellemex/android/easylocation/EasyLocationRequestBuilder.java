/*
 * Collects the two values of an EasyLocationRequest through chained setters and passes them to its
 * constructor in build; the setters may be called in any order, and build can be called more than
 * once.
 */
package com.pellemex.android.easylocation;

import com.google.android.gms.location.LocationRequest;

/**
 * Builds an EasyLocationRequest. The fallback time is in milliseconds.
 */
public class EasyLocationRequestBuilder {
    private LocationRequest locationRequest;
    /**
     * Stays 0 until set, so build without the setter gives a fallback time of 0 milliseconds.
     */
    private long fallBackToLastLocationTime;

    public EasyLocationRequestBuilder setLocationRequest(LocationRequest locationRequest) {
        this.locationRequest = locationRequest;
        return this;
    }

    public EasyLocationRequestBuilder setFallBackToLastLocationTime(long fallBackToLastLocationTime) {
        this.fallBackToLastLocationTime = fallBackToLastLocationTime;
        return this;
    }

    public EasyLocationRequest build() {
        return new EasyLocationRequest(locationRequest, fallBackToLastLocationTime);
    }
}
