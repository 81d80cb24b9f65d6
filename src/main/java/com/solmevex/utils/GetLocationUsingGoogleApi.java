package com.solmevex.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The app's locator, on the platform LocationManager (Google Play services' fused provider is not
 * required). It keeps the latest fix, stores it in the "OASIS" preferences and the route history,
 * and, while a screen waits for a fix (checkLocationForCount), broadcasts the first fix that is
 * accurate enough, or the one that reaches MIN_LOCATION_CHECK_COUNT.
 */
public class GetLocationUsingGoogleApi implements LocationListener {

    // Set at login from the user's location settings.
    public static int MIN_LOCATION_RADIUS = 100;
    public static int MIN_LOCATION_CHECK_COUNT = 3;

    // Reset by the screens before each request: fixes received, and requests made.
    public static int locationCallCount = 0;
    public static int locationRequestCount = 0;
    public static boolean checkLocationForCount = false;

    // The screens replace the shared locator; only the latest one to ask listens.
    private static GetLocationUsingGoogleApi listening;

    private Context context;
    private LocationManager locationManager;
    private Utilities utilities;
    private Location location;

    public GetLocationUsingGoogleApi(Context context, Activity activity) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        utilities = new Utilities(context);
    }

    public boolean canGetLocation() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The latest fix this locator received; before any, the providers' last known one; null when
     * there is none.
     */
    public Location getLocation() {
        if (location != null)
            return location;
        try {
            Location known = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return known != null ? known : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void mRequestLocationUpdates() {
        locationRequestCount++;
        if (listening != null && listening != this)
            locationManager.removeUpdates(listening);
        listening = this;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (locationManager.isProviderEnabled(provider))
                    locationManager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLocationChanged(Location fix) {
        location = fix;
        locationCallCount++;
        context.getSharedPreferences("OASIS", Context.MODE_PRIVATE).edit()
                .putString("currentLatitude", String.valueOf(fix.getLatitude()))
                .putString("currentLongitude", String.valueOf(fix.getLongitude()))
                .apply();
        utilities.addLocationRoute(fix.getLatitude(), fix.getLongitude());

        if (checkLocationForCount
                && (fix.getAccuracy() <= MIN_LOCATION_RADIUS || locationCallCount >= MIN_LOCATION_CHECK_COUNT)) {
            checkLocationForCount = false;
            utilities.broadcastLocation(context, fix.getLatitude(), fix.getLongitude());
        }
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

    /**
     * True only where an in-app request to turn GPS on could be started. LocationManager offers
     * none, so the caller shows its settings dialog.
     */
    public boolean enableGps(Activity activity, int requestCode) {
        return false;
    }
}
