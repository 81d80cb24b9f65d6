/*
 * Drives the login screen under Robolectric against the local backend that StandInTestBase starts
 * for each test. signIn types the credentials and taps the sign-in button, and each test then
 * checks the outcome. A success must open Act_Home and leave the session in the "OASIS"
 * preferences. A refusal or an unreachable server must each explain itself in a toast, and a blank
 * username must stop before any dialog opens.
 */
package com.solmevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.solmevex.making.activity.Act_Home;
import com.solmevex.making.activity.Act_Login;
import com.solmevex.utils.GetLocationUsingGoogleApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StandInTestBase {

    /**
     * Returns right after the click. Any request it starts is answered later on the main looper,
     * so callers must wait before they check results.
     */
    private Act_Login signIn(String username, String password) {
        Act_Login activity = Robolectric.buildActivity(Act_Login.class).setup().get();
        ((EditText) activity.findViewById(R.id.etUsername)).setText(username);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btn_sign_up).performClick();
        return activity;
    }

    @Test
    public void activeUserIsLoggedInAndHomeOpens() {
        Act_Login activity = signIn("asha", "asha@123");
        // Success finishes the login activity, so waiting for that lets the reply arrive before
        // the started activity and the preferences are read.
        waitFor(activity::isFinishing);

        assertEquals(Act_Home.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Mode 0 is MODE_PRIVATE. Each default below differs from the value expected (isAttend
        // defaults to true, the ints to 0), so a pass proves the login wrote the key.
        SharedPreferences pref = app.getSharedPreferences("OASIS", 0);
        assertEquals("1", pref.getString("user_id", ""));
        assertEquals("Asha Patil", pref.getString("user_name", ""));
        assertEquals("yes", pref.getString("is_login", ""));
        assertEquals(false, pref.getBoolean("isAttend", true));
        assertEquals(50, pref.getInt("minLocationRadius", 0));
        assertEquals(30, pref.getInt("locationTryTimeout", 0));
        assertEquals(50, GetLocationUsingGoogleApi.MIN_LOCATION_RADIUS);
        assertEquals("Plot 12, Hadapsar Industrial Estate, Pune 411013", pref.getString("organizationAddress", ""));
        assertEquals("02026810001,9822000001", pref.getString("organizationContact", ""));
    }

    @Test
    public void refusedLoginsSayWhy() {
        signIn("asha", "wrong");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid Username or password..!!", ShadowToast.getTextOfLatestToast());

        // Clearing the last toast makes the next wait hold out for this login's toast rather than
        // return on the previous one.
        ShadowToast.reset();
        signIn("ravi", "ravi@123");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Account Activation is required by Admin.!!", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        backend.stop();
        signIn("asha", "asha@123");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Internal Server Error, \n Please Try Again..!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankUsernameSendsNothing() {
        // A username of only spaces counts as blank. The toast is read without waiting and no
        // dialog exists, so the check runs within the click, before any loading dialog.
        signIn("  ", "asha@123");
        assertEquals("Please Enter Username", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
