/*
 * Builds the home screen: it creates the shared location helpers, publishes its app bar to
 * ClassGlobal, and wires the menu button to open the drawer. Each drawer choice builds a new
 * screen, swaps it into content_frame and titles the app bar with the item's title. The first
 * screen goes in without a back-stack entry and every later swap adds one, so Back walks through
 * earlier choices. Screens read the static locator and tracker, so they depend on onCreate having
 * run first.
 */
package com.solmevex.making.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.solmevex.ClassGlobal;
import com.solmevex.R;
import com.solmevex.making.fragment.Fragment_Category_Product;
import com.solmevex.making.fragment.Fragment_Contact_Us;
import com.solmevex.making.fragment.Fragment_Farmer_Registration;
import com.solmevex.making.fragment.Fragment_Pin_Location;
import com.solmevex.utils.GPSTracker;
import com.solmevex.utils.GetLocationUsingGoogleApi;

/**
 * Hosts the screens in content_frame under the app bar, with the drawer menu that opens them. It
 * holds the locator and the tracker the screens share.
 */
public class Act_Home extends Activity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in onCreate and read statically by screens such as the outlet form for the current
     * position; null until this activity is created.
     */
    public static GetLocationUsingGoogleApi getLocationUsingGoogleApi;
    public static GPSTracker gpsTracker;

    DrawerLayout drawer_layout;
    TextView tv_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);

        gpsTracker = new GPSTracker(this);
        getLocationUsingGoogleApi = new GetLocationUsingGoogleApi(this, this);
        getLocationUsingGoogleApi.mRequestLocationUpdates();

        // Screens reach the app bar through this static field, so it must be set before the first
        // screen's onCreateView runs; the transaction committed below runs after onCreate returns.
        ClassGlobal.ll_appbar = findViewById(R.id.ll_appbar);
        tv_logo = findViewById(R.id.tv_logo);
        drawer_layout = findViewById(R.id.drawer_layout);
        findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.openDrawer(GravityCompat.START);
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        TextView tv_in_out = navigationView.getHeaderView(0).findViewById(R.id.tv_in_out);
        // After an IN punch the next one is OUT.
        tv_in_out.setText(getSharedPreferences("OASIS", MODE_PRIVATE).getBoolean("isAttend", false) ? "OUT PUNCH" : "IN PUNCH");

        // Only on a fresh start: after recreation the fragment manager restores the shown screen,
        // and selecting again would put a second one on top.
        if (savedInstanceState == null) {
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_outlets));
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        int id = item.getItemId();
        if (id == R.id.nav_farmer_registration) {
            fragment = new Fragment_Farmer_Registration();
        } else if (id == R.id.nav_products) {
            fragment = new Fragment_Category_Product();
        } else if (id == R.id.nav_contact_us) {
            fragment = new Fragment_Contact_Us();
        } else {
            // Any other id, nav_outlets included, opens the pin-location screen.
            fragment = new Fragment_Pin_Location();
        }
        tv_logo.setText(item.getTitle());
        FragmentTransaction ft = getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment);
        // Back, and a form that closes itself, return to the screen shown before.
        if (getFragmentManager().findFragmentById(R.id.content_frame) != null)
            ft.addToBackStack(null);
        ft.commit();
        drawer_layout.closeDrawer(GravityCompat.START);
        return true;
    }
}
