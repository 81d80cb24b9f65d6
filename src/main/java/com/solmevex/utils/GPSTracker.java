/*
 * Reads the position last cached by the network or the GPS provider from the platform
 * LocationManager, without asking for fresh updates. Each getter makes its own lookup, so a
 * latitude and a longitude read one after the other may come from two different cached fixes.
 */
package com.solmevex.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The last known positions of the network and GPS providers, 0 when a provider has none.
 */
public class GPSTracker {

    /**
     * Looked up once, in the constructor, and reused by every getter.
     */
    private LocationManager locationManager;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public double getNetworkLatitude() {
        Location location = getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        return location != null ? location.getLatitude() : 0;
    }

    public double getNetworkLongitude() {
        Location location = getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        return location != null ? location.getLongitude() : 0;
    }

    public double getGPSLatitude() {
        Location location = getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return location != null ? location.getLatitude() : 0;
    }

    public double getGPSLongitude() {
        Location location = getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return location != null ? location.getLongitude() : 0;
    }

    /**
     * Shared by the four getters. A SecurityException becomes null, so a missing permission reads
     * as 0, just like a provider with an empty cache.
     */
    private Location getLastKnownLocation(String provider) {
        try {
            return locationManager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            // Location permission not granted.
            return null;
        }
    }
}
