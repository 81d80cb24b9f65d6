/*
 * Robolectric tests of the contact screen. Each test signs in through the real login form, opens
 * the contact screen from the home drawer, and checks the text shown and the intents that taps on
 * its lists start. Taps go through ListView.performItemClick. Started intents are read back in
 * order from Robolectric's activity shadow.
 */
package com.solmevex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.solmevex.making.activity.Act_Home;
import com.solmevex.making.activity.Act_Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest extends StandInTestBase {

    private Act_Home openContactUsAfterLogin() {
        Act_Login login = Robolectric.buildActivity(Act_Login.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText("asha");
        ((EditText) login.findViewById(R.id.etPassword)).setText("asha@123");
        login.findViewById(R.id.btn_sign_up).performClick();
        // Polls until the login activity is finishing, so the home activity below is built only
        // after login has ended.
        waitFor(login::isFinishing);

        Act_Home home = Robolectric.buildActivity(Act_Home.class).setup().get();
        // Calling the drawer handler directly takes the same path as a tap.
        // executePendingTransactions makes the fragment's views findable right away.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_contact_us));
        home.getFragmentManager().executePendingTransactions();
        return home;
    }

    private static void tap(ListView list, int position) {
        // Builds the row view from the adapter and passes the position as both position and id,
        // which is enough to fire the list's item-click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void showsTheOrganizationAndOpensDialerAndMail() {
        Act_Home home = openContactUsAfterLogin();
        assertEquals("Plot 12, Hadapsar Industrial Estate, Pune 411013", ((TextView) home.findViewById(R.id.tvAddress)).getText().toString());
        ListView phones = home.findViewById(R.id.lvPhoneNo), mails = home.findViewById(R.id.lvEmail);
        // Two phone rows are expected; index 1 is the second number.
        assertEquals(2, phones.getAdapter().getCount());
        assertEquals("9822000001", phones.getAdapter().getItem(1));
        assertEquals("sales@solmevex.example", mails.getAdapter().getItem(1));

        tap(phones, 1);
        // getNextStartedActivity hands back started intents in order, so each check reads the
        // intent that the preceding tap produced.
        Intent dial = shadowOf(home).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in, without placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9822000001", dial.getDataString());

        tap(mails, 0);
        // A mail tap starts a chooser that wraps the send intent; the wrapped intent sits under
        // EXTRA_INTENT, and tapping row 0 addresses the first listed mailbox.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"info@solmevex.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void dialsWithoutTheCallPermission() {
        // With CALL_PHONE denied, tapping the first number still yields a tel: intent, since
        // dialing needs no call permission.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        Act_Home home = openContactUsAfterLogin();
        tap(home.findViewById(R.id.lvPhoneNo), 0);
        assertEquals("tel:02026810001", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void listsEachNumberOnceWhenShownAgain() {
        Act_Home home = openContactUsAfterLogin();
        // Opens the contact screen a second time on top of the first, so going back recreates the
        // first one's view.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_contact_us));
        home.getFragmentManager().executePendingTransactions();
        // Back shows the first screen again, with a view made anew.
        home.getFragmentManager().popBackStackImmediate();
        // A count of 2 rather than 4 shows the lists are rebuilt, not appended to, when the view
        // is made again.
        assertEquals(2, ((ListView) home.findViewById(R.id.lvPhoneNo)).getAdapter().getCount());
        assertEquals(2, ((ListView) home.findViewById(R.id.lvEmail)).getAdapter().getCount());
    }
}
