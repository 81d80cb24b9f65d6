/*
 * Robolectric test that drives the app's shared locator with fixes of chosen accuracy and checks
 * three things: when it broadcasts, what it writes to preferences, and what the route history
 * holds. waitForAFix resets the counter and arms checkLocationForCount the way a waiting screen
 * does, then asks the home screen's locator for updates.
 */
package com.solmevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solmevex.making.activity.Act_Home;
import com.solmevex.utils.GetLocationUsingGoogleApi;
import com.solmevex.utils.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The locator's rule for the fix that the punch and the forms wait for, and the route history. */
@RunWith(RobolectricTestRunner.class)
public class LocatorTest extends StandInTestBase {

    private List<Intent> locationBroadcasts() {
        return shadowOf(app).getBroadcastIntents();
    }

    private void waitForAFix() {
        // With radius 50 and count 3, a fix with accuracy 50 or less is broadcast at once;
        // otherwise the third fix after the reset is broadcast whatever its accuracy.
        GetLocationUsingGoogleApi.MIN_LOCATION_RADIUS = 50;
        GetLocationUsingGoogleApi.MIN_LOCATION_CHECK_COUNT = 3;
        // Counting restarts at 0, so the count rule sees only fixes delivered after this call.
        GetLocationUsingGoogleApi.locationCallCount = 0;
        GetLocationUsingGoogleApi.checkLocationForCount = true;
        Act_Home.getLocationUsingGoogleApi.mRequestLocationUpdates();
    }

    @Test
    public void broadcastsTheFirstAccurateFixOrTheOneThatReachesTheCount() {
        grantLocation();
        loggedInHome(false);
        // Clears stored route points and earlier broadcasts so the counts below start from zero.
        new Utilities(app).truncateDatabase();
        shadowOf(app).clearBroadcastIntents();

        waitForAFix();
        fix(18.50, 73.80, 500);
        fix(18.51, 73.81, 500);
        // Accuracy 500 is above 50 and only two fixes have arrived, so nothing is sent yet.
        assertEquals(0, locationBroadcasts().size());
        // The third fix brings locationCallCount to 3, so it is broadcast despite its accuracy,
        // and the flag is cleared.
        fix(18.52, 73.82, 500);
        assertEquals(1, locationBroadcasts().size());
        assertEquals(18.52, locationBroadcasts().get(0).getDoubleExtra("latitude", 0), 1e-9);
        assertFalse(GetLocationUsingGoogleApi.checkLocationForCount);

        waitForAFix();
        // Accuracy 20 passes the radius test on the first fix. The next fix sends nothing because
        // the flag is already off.
        fix(18.53, 73.83, 20);
        assertEquals(2, locationBroadcasts().size());
        assertEquals(73.83, locationBroadcasts().get(1).getDoubleExtra("longitude", 0), 1e-9);
        fix(18.54, 73.84, 20);
        assertEquals(2, locationBroadcasts().size());

        // Every fix, broadcast or not, updates preferences, so the last one, 18.54, is stored.
        assertEquals("18.54", app.getSharedPreferences("OASIS", 0).getString("currentLatitude", ""));
        String history = new Utilities(app).getLocationRouteHistory();
        // All five fixes are in the history. The first point prints as "18.5,73.8" because Java
        // drops the trailing zeros.
        assertEquals(5, history.split("#").length);
        assertEquals("18.5,73.8", history.substring(0, 9));
        new Utilities(app).truncateDatabase();
        assertEquals("", new Utilities(app).getLocationRouteHistory());
    }
}
