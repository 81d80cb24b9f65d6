/*
 * Robolectric tests of the entry screens. The launcher activity shows the login fragment. A
 * logged-in home starts on Pin Location and, for each drawer item, swaps both the content frame
 * and the toolbar title. The second test checks that the drawer header's punch label depends on
 * the flag passed to loggedInHome.
 */
package com.solmevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Fragment;
import android.widget.TextView;


import com.google.android.material.navigation.NavigationView;
import com.solmevex.making.activity.Act_Home;
import com.solmevex.making.activity.Act_Login;
import com.solmevex.making.fragment.Fragment_Category_Product;
import com.solmevex.making.fragment.Fragment_Contact_Us;
import com.solmevex.making.fragment.Fragment_Farmer_Registration;
import com.solmevex.making.fragment.Fragment_Login;
import com.solmevex.making.fragment.Fragment_Pin_Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StandInTestBase {

    @Test
    public void launcherShowsLoginAndHomeOpensEachMenuScreen() {
        Act_Login login = Robolectric.buildActivity(Act_Login.class).setup().get();
        assertNotNull(login.findViewById(R.id.btn_sign_up));
        assertEquals(Fragment_Login.class, login.getFragmentManager().findFragmentById(R.id.content_frame).getClass());

        Act_Home home = loggedInHome(false);
        // Right after login, home shows the Pin Location screen.
        assertEquals(Fragment_Pin_Location.class, home.getFragmentManager().findFragmentById(R.id.content_frame).getClass());

        NavigationView nav = home.findViewById(R.id.nav_view);
        // The three arrays are parallel: index i pairs a menu item with the fragment class and the
        // title it must show. Outlets opens the same Pin Location screen as startup.
        int[] items = {R.id.nav_farmer_registration, R.id.nav_products, R.id.nav_contact_us, R.id.nav_outlets};
        Class<?>[] screens = {Fragment_Farmer_Registration.class, Fragment_Category_Product.class,
                Fragment_Contact_Us.class, Fragment_Pin_Location.class};
        String[] titles = {"Farmer Registration", "Products", "Contact US", "Outlets"};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction runs the drawer item's handler, and
            // executePendingTransactions applies the fragment replace before the frame is read.
            nav.getMenu().performIdentifierAction(items[i], 0);
            home.getFragmentManager().executePendingTransactions();
            Fragment shown = home.getFragmentManager().findFragmentById(R.id.content_frame);
            assertEquals(screens[i], shown.getClass());
            assertEquals(titles[i], ((TextView) home.findViewById(R.id.tv_logo)).getText().toString());
        }
    }

    @Test
    public void punchLabelFollowsStoredAttendance() {
        TextView label = loggedInHome(false).findViewById(R.id.nav_view).findViewById(R.id.tv_in_out);
        // The flag false gives "IN PUNCH"; true gives "OUT PUNCH".
        assertEquals("IN PUNCH", label.getText().toString());
        label = loggedInHome(true).findViewById(R.id.nav_view).findViewById(R.id.tv_in_out);
        assertEquals("OUT PUNCH", label.getText().toString());
    }
}
