package com.solmevex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.solmevex.making.activity.Act_Home;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Starts the backend stand-in (stubs/) on a free loopback port for each test and points the app
 * at it.
 */
public abstract class StandInTestBase {

    protected Backend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        ClassGlobal.Base_Url = "http://127.0.0.1:" + backend.port() + "/api/";
        ClassGlobal.IMAGE_URL = "http://127.0.0.1:" + backend.port() + "/images/";
        app = RuntimeEnvironment.getApplication();
        // The host's part: Android creates the providers the manifest declares; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Idles the main looper, where Volley, Retrofit and Picasso deliver, until the condition holds.
     * The clock moves on too, so that Picasso's batched deliveries come.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Whether a loading dialog is up: a person can touch nothing under it. */
    protected static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) return true;
        }
        return false;
    }

    protected void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Delivers a GPS fix, as the device would, to the last known location and every listener. A
     * second passes first: the locator asks for a fix a second at most.
     */
    protected void fix(double latitude, double longitude, float accuracy) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The session a login of the stand-in's active user leaves, then the home screen. */
    protected Act_Home loggedInHome(boolean isAttend) {
        app.getSharedPreferences("OASIS", Context.MODE_PRIVATE).edit()
                .putString("user_id", "1").putString("user_name", "Asha Patil").putString("is_login", "yes")
                .putBoolean("isAttend", isAttend).putInt("locationTryTimeout", 30).commit();
        return Robolectric.buildActivity(Act_Home.class).setup().get();
    }
}
