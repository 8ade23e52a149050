/*
 * Registers itself on every enabled provider, first seeding the position with each provider's last
 * known fix, and keeps whichever fix is newest. Latitude and longitude read 0 until a fix arrives;
 * stopLocationUpdates() unregisters the listener.
 */
package com.valsabex.tst.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * Follows the device location from every enabled provider, starting from the last known fix.
 * Needs the location permission; without it the position stays 0,0.
 */
public class LocationUpdateManager implements LocationListener {

    private final LocationManager locationManager;
    private Location location;

    public LocationUpdateManager(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return;
        try {
            // A SecurityException ends the loop, so providers already registered keep reporting
            // and the rest are skipped.
            for (String provider : locationManager.getProviders(true)) {
                onLocationChanged(locationManager.getLastKnownLocation(provider));
                // Asks for updates no more often than every 5000 ms or 10 m of movement, delivered
                // on the main thread.
                locationManager.requestLocationUpdates(provider, 5000, 10, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Log.w("LocationUpdateManager", "No location permission", e);
        }
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    public void stopLocationUpdates() {
        if (locationManager != null)
            locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        // Null fixes are dropped and older ones ignored: with a stored fix timed 2000, a fix timed
        // 1500 is discarded, while one timed 2000 replaces it.
        if (newLocation != null && (location == null || newLocation.getTime() >= location.getTime()))
            location = newLocation;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
