package com.pellemex.android.easylocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that gets one location fix for its subclass. requestSingleLocationFix asks for the
 * location permission when needed, then listens to the platform LocationManager on the provider
 * that suits the request's priority. The first fix goes to onLocationReceived; if none comes within
 * the request's fallback time, the newest last known location goes there instead (nothing when
 * there is none). The provider being switched on or off is reported while waiting.
 */
public abstract class EasyLocationAppCompatActivity extends AppCompatActivity {

    /**
     * Request code of the location permission request, distinct from the subclass's own codes.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1101;

    private LocationManager locationManager;
    private Handler handler;
    private EasyLocationRequest easyLocationRequest;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            stopLocationFix();
            onLocationReceived(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
            onLocationProviderEnabled();
        }

        @Override
        public void onProviderDisabled(String provider) {
            onLocationProviderDisabled();
        }
    };

    private final Runnable fallBackToLastLocation = new Runnable() {
        @Override
        public void run() {
            stopLocationFix();
            Location lastLocation = getLastKnownLocation();
            if (lastLocation != null) {
                onLocationReceived(lastLocation);
            }
        }
    };

    public abstract void onLocationPermissionGranted();

    public abstract void onLocationPermissionDenied();

    public abstract void onLocationReceived(Location location);

    public abstract void onLocationProviderEnabled();

    public abstract void onLocationProviderDisabled();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // Either the fine or the coarse location is enough.
            boolean isGranted = false;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    isGranted = true;
                }
            }
            if (isGranted) {
                onLocationPermissionGranted();
                startLocationFix();
            } else {
                onLocationPermissionDenied();
            }
        }
    }

    @Override
    protected void onDestroy() {
        stopLocationFix();
        super.onDestroy();
    }

    protected void requestSingleLocationFix(EasyLocationRequest easyLocationRequest) {
        this.easyLocationRequest = easyLocationRequest;
        if (hasLocationPermission()) {
            startLocationFix();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    private boolean hasLocationPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The fallback is timed from here. A provider that is off is still listened to, so a fix
     * arrives if the user switches it on in time.
     */
    private void startLocationFix() {
        stopLocationFix();
        LocationRequest locationRequest = easyLocationRequest.locationRequest;
        handler.postDelayed(fallBackToLastLocation, easyLocationRequest.fallBackToLastLocationTime);

        String provider = getProvider(locationRequest.getPriority());
        if (provider == null) {
            return;
        }
        // A provider that is off answers the registration with onProviderDisabled.
        try {
            locationManager.requestLocationUpdates(provider, locationRequest.getFastestInterval(),
                    locationRequest.getSmallestDisplacement(), locationListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Only the coarse location is granted and this provider needs the fine one; the
            // fallback still runs.
            e.printStackTrace();
        }
    }

    private void stopLocationFix() {
        if (handler != null) {
            handler.removeCallbacks(fallBackToLastLocation);
        }
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * High accuracy prefers GPS, no power only takes the passive provider, and the rest prefer the
     * network. The first enabled provider of that order is used, else the first one the device has.
     */
    private String getProvider(int priority) {
        List<String> providers = new ArrayList<>();
        if (priority == LocationRequest.PRIORITY_HIGH_ACCURACY) {
            providers.add(LocationManager.GPS_PROVIDER);
            providers.add(LocationManager.NETWORK_PROVIDER);
        } else if (priority == LocationRequest.PRIORITY_NO_POWER) {
            providers.add(LocationManager.PASSIVE_PROVIDER);
        } else {
            providers.add(LocationManager.NETWORK_PROVIDER);
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.retainAll(locationManager.getAllProviders());
        for (String provider : providers) {
            if (locationManager.isProviderEnabled(provider)) {
                return provider;
            }
        }
        return providers.isEmpty() ? null : providers.get(0);
    }

    /**
     * The newest of the providers' last known locations, or null.
     */
    private Location getLastKnownLocation() {
        Location lastLocation = null;
        for (String provider : locationManager.getAllProviders()) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                    lastLocation = location;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return lastLocation;
    }
}
