/*
 * Exercises the nearby-outlets screen of Act_Home under Robolectric against the local backend.
 * openOutlets logs in, grants location, delivers a fix and reopens Fragment_Pin_Location. The
 * tests then tap, type and scroll, and check both the views and what the backend recorded. Time
 * passes only as the tests idle the main looper or sleep, and top() resolves whichever fragment
 * now fills content_frame. The stored isAttend flag decides whether the pin button asks for an IN
 * punch or opens the outlet form.
 */
package com.solmevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solmevex.making.activity.Act_Home;
import com.solmevex.making.fragment.Fragment_Add_Remark;
import com.solmevex.making.fragment.Fragment_Outlet_Details;
import com.solmevex.making.fragment.Fragment_Pin_Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The nearby outlets, the IN and OUT punches, and adding, editing and remarking outlets. */
@RunWith(RobolectricTestRunner.class)
public class OutletsTest extends StandInTestBase {

    /**
     * Set by openOutlets or loggedInHome at the start of each test. top() and backToOutlets read
     * it, so it must be set before they run.
     */
    private Act_Home home;

    private RecyclerView openOutlets(boolean isAttend) {
        grantLocation();
        home = loggedInHome(isAttend);
        // Delivered once Act_Home exists, so its location listeners receive it. The accuracy of 10
        // is in metres.
        fix(18.5204, 73.8567, 10);
        // Act_Home opens with the outlets: open them again now that a fix is known.
        home.getFragmentManager().beginTransaction().replace(R.id.content_frame, new Fragment_Pin_Location()).commitNow();
        RecyclerView list = home.findViewById(R.id.rv_pin_location);
        // Waiting on the child count as well makes sure rows are laid out, so getChildAt(0) in the
        // tests is non-null.
        waitFor(() -> list.getAdapter().getItemCount() == 25 && list.getChildCount() > 0);
        return list;
    }

    /**
     * Runs the transactions that clicks commit asynchronously, so the fragment returned is the one
     * now in content_frame.
     */
    private Fragment top() {
        home.getFragmentManager().executePendingTransactions();
        return home.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    /** Types into the search field, then lets its 50 ms timer hand the text to the screen. */
    private static void typeSearch(EditText search, String text) throws InterruptedException {
        search.setText(text);
        // 200 ms of real time outlasts the 50 ms timer, and idling the main looper afterwards runs
        // what the timer posted.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out, then gives any request that asked for time to reach the stand-in. */
    private static void settle() {
        // Used where a test checks that something did not happen, which waitFor cannot wait for.
        // The final idle delivers any reply that came during the real sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds an outlet at the fix through the stand-in's own endpoint. */
    private static void addOutletAtTheFix(String name) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(ClassGlobal.Base_Url + "add_outlet_details").openConnection();
        // setDoOutput makes this a POST with a form-encoded body. "+" decodes to a space, so
        // "Nandi+Agro+1" is stored as "Nandi Agro 1".
        post.setDoOutput(true);
        post.getOutputStream().write(("fld_outlet_name=" + name + "&latitude=18.5204&longitude=73.8567").getBytes(StandardCharsets.UTF_8));
        // Asking for the reply completes the request, so the outlet exists before the screen loads
        // its list.
        post.getInputStream().close();
    }

    /** Waits for the list that the screen loads when it comes back. */
    private RecyclerView backToOutlets() {
        // Form replies return to the outlets screen asynchronously, so this polls until that
        // fragment is on top with its view built.
        waitFor(() -> top() instanceof Fragment_Pin_Location && top().getView() != null);
        RecyclerView list = top().getView().findViewById(R.id.rv_pin_location);
        waitFor(() -> list.getAdapter().getItemCount() == 25 && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void listsNearestFirstSearchesPagesAndRefreshes() {
        RecyclerView list = openOutlets(false);
        assertEquals("Shree Krishi Kendra", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("Sunil Jadhav", text(list.getChildAt(0), R.id.tv_owner));
        assertEquals("Balaji Agro Agency", text(list.getChildAt(1), R.id.tv_name));
        // Only the first outlet lies within its radius of the fix.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.imgPinLocation).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.imgPinLocation).getVisibility());

        // Counts the outlet requests so far, so the paging below can be checked as a difference.
        int queries = backend.outletQueries().size();
        list.scrollToPosition(24);
        shadowOf(Looper.getMainLooper()).idle();
        // The end stays on screen while its page is on the way: the page is asked for once.
        list.scrollBy(0, -5);
        list.scrollBy(0, 5);
        // 30 items means the second page brought only 5 of the 25 asked for.
        waitFor(() -> list.getAdapter().getItemCount() == 30);
        // That page was the last: the end of the list asks for no more.
        list.scrollToPosition(29);
        settle();
        // Exactly one more request was made, and its startLimit of 25 is the offset just past the
        // first page.
        assertEquals(queries + 1, backend.outletQueries().size());
        assertEquals("25", backend.outletQueries().get(queries).get("startLimit"));

        EditText search = home.findViewById(R.id.atv_dealer_name);
        // Plain setText suffices here because waitFor keeps real time passing for the search
        // timer.
        search.setText("bala");
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Balaji Agro Agency", text(list.getChildAt(0), R.id.tv_name));
        search.setText("");
        waitFor(() -> list.getAdapter().getItemCount() == 25);

        // At the farthest outlet, refresh lists it first.
        fix(18.6103, 73.9350, 10);
        // Refresh reloads with the new fix, so the order is computed from 18.6103, 73.9350.
        home.findViewById(R.id.imgRefresh).performClick();
        waitFor(() -> text(list.getChildAt(0), R.id.tv_name).equals("Pandurang Krushi"));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.imgPinLocation).getVisibility());
    }

    @Test
    public void searchAsksForTheLatestTextOnlyAndPagesThroughIt() throws Exception {
        // 26 outlets match "agro" now: more than a page.
        for (int i = 1; i <= 12; i++) addOutletAtTheFix("Nandi+Agro+" + i);
        // The twelve outlets sit at the fix itself, which is why "Nandi Agro 1" heads the "agro"
        // results.
        RecyclerView list = openOutlets(false);
        EditText search = home.findViewById(R.id.atv_dealer_name);
        typeSearch(search, "bala");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        typeSearch(search, "agro");
        // Waiting for the first row to change and then checking it rules out a list still showing
        // "bala" results.
        waitFor(() -> !text(list.getChildAt(0), R.id.tv_name).equals("Shree Krishi Kendra"));
        // One page of the 26 matches is shown, and scrolling to its end fetches the 26th under the
        // same search text.
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals("Nandi Agro 1", text(list.getChildAt(0), R.id.tv_name));

        list.scrollToPosition(24);
        waitFor(() -> list.getAdapter().getItemCount() > 25);
        assertEquals(26, list.getAdapter().getItemCount());
    }

    @Test
    public void failedReloadEmptiesTheShownList() {
        RecyclerView list = openOutlets(false);
        // The reload is answered by a page that is not the API's.
        ClassGlobal.Base_Url = ClassGlobal.Base_Url.replace("/api/", "/images/");
        home.findViewById(R.id.imgRefresh).performClick();
        waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        // Besides the toast, the failed reply clears the 25 rows already shown.
        waitFor(() -> list.getChildCount() == 0);
    }

    @Test
    public void withoutAFixNothingIsAskedUntilOneComes() {
        grantLocation();
        home = loggedInHome(false);
        // No fix has been delivered, so idling lets the screen find it has no location and raise
        // its alert.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unable to get Current Location.!", shadowOf(alert).getTitle().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // No loading dialog is up after the alert closes, so no outlet request was started without
        // a location.
        assertFalse(loading());

        fix(18.5204, 73.8567, 10);
        home.findViewById(R.id.imgRefresh).performClick();
        RecyclerView list = home.findViewById(R.id.rv_pin_location);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
    }

    @Test
    public void punchesInAndOutOnLocationBroadcasts() {
        openOutlets(false);
        // isAttend is false, so the pin button asks for an IN punch instead of opening the outlet
        // form.
        home.findViewById(R.id.tv_pin_location).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Currently you don't have done IN Punch, Do it Now?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The punch waits for a fresh fix: the latitude sent, 18.5205, is this one and not the
        // 18.5204 already known.
        fix(18.5205, 73.8568, 10);
        waitFor(() -> app.getSharedPreferences("OASIS", 0).getBoolean("isAttend", false));

        assertEquals("1", backend.punches().get(0).get("in_out_status"));
        assertEquals("18.5205", backend.punches().get(0).get("latitude"));
        assertEquals("OUT PUNCH", text(home.findViewById(R.id.nav_view), R.id.tv_in_out));

        // The drawer's label starts the OUT punch.
        home.findViewById(R.id.nav_view).findViewById(R.id.tv_in_out).performClick();
        // 18.5300 is sent as "18.53", without trailing zeros.
        fix(18.5300, 73.8700, 10);
        waitFor(() -> !app.getSharedPreferences("OASIS", 0).getBoolean("isAttend", true));
        assertEquals("2", backend.punches().get(1).get("in_out_status"));
        assertEquals("18.53", backend.punches().get(1).get("latitude"));
        assertEquals("IN PUNCH", text(home.findViewById(R.id.nav_view), R.id.tv_in_out));
    }

    @Test
    public void punchFallsBackToTheKnownFixWhenNoneComes() {
        openOutlets(false);
        home.findViewById(R.id.tv_pin_location).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // No fix comes: after locationTryTimeout (30 s) the known one is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        // A second before the timeout, nothing has been sent.
        assertEquals(0, backend.punches().size());
        // This last second reaches the 30 s that loggedInHome stored as locationTryTimeout. The
        // latitude sent is then the fix openOutlets delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> backend.punches().size() == 1);
        assertEquals("18.5204", backend.punches().get(0).get("latitude"));
    }

    @Test
    public void addsAnOutletAtTheFix() {
        openOutlets(true);
        home.findViewById(R.id.tv_pin_location).performClick();
        assertEquals(Fragment_Outlet_Details.class, top().getClass());
        View form = top().getView();
        // The blank check runs within the click, so its toast is read without waiting.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter Outlet Name", ShadowToast.getTextOfLatestToast());

        type(form, R.id.et_outlet_name, "Kalpataru Agro");
        type(form, R.id.et_outlet_person, "Amol Thorat");
        type(form, R.id.et_outlet_mobile, "9822033333");
        type(form, R.id.et_address, "Station Road");
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Record Submitted Successfully.!".equals(ShadowToast.getTextOfLatestToast()));

        // The backend gives the new outlet the id "31". Its latitude comes from the fix, since the
        // form has no such field.
        JsonObject outlet = backend.outlet("31");
        assertEquals("18.5204", outlet.get("fld_latitude").getAsString());
        // At the fix, as the first outlet is: the list keeps the stand-in's order for equal distances.
        RecyclerView list = backToOutlets();
        assertEquals("Kalpataru Agro", text(list.getChildAt(1), R.id.tv_name));
    }

    @Test
    public void addingAnOutletNeedsGpsAndLocationPermission() {
        openOutlets(true);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is checked first, so it is turned back on below to reach the permission check.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        home.findViewById(R.id.tv_pin_location).performClick();
        assertEquals("Your GPS seems to be disabled, do you want to enable it?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        home.findViewById(R.id.tv_pin_location).performClick();
        assertEquals("Please allow location permission from setting and try again..!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Neither refusal opens the form: the outlet list stays on top.
        assertEquals(Fragment_Pin_Location.class, top().getClass());
    }

    @Test
    public void editsAnOutletFromItsRow() {
        RecyclerView list = openOutlets(true);
        // Row 1 is Balaji Agro Agency, backend id "2". Its form opens filled in and labels its
        // button UPDATE.
        list.getChildAt(1).findViewById(R.id.ll_edit).performClick();
        View form = top().getView();
        assertEquals("Balaji Agro Agency", text(form, R.id.et_outlet_name));
        assertEquals("UPDATE", text(form, R.id.btn_submit));

        type(form, R.id.et_outlet_person, "Sachin Kale");
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Record Updated Successfully.!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Sachin Kale", backend.outlet("2").get("fld_outlet_person").getAsString());
        assertEquals("Sachin Kale", text(backToOutlets().getChildAt(1), R.id.tv_owner));
    }

    @Test
    public void remarksOnAnOutletWithinItsRadius() {
        RecyclerView list = openOutlets(true);
        list.getChildAt(0).findViewById(R.id.ll_add_remark).performClick();
        assertEquals(Fragment_Add_Remark.class, top().getClass());
        View form = top().getView();
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter Remark", ShadowToast.getTextOfLatestToast());
        // Gson's JsonObject gives null for a missing member, so this proves the blank remark
        // stored nothing.
        assertNull(backend.outlet("1").get("fld_remark"));

        type(form, R.id.et_remark, "Wants 20 boxes of Solmex Guard");
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Record Submitted Successfully.!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wants 20 boxes of Solmex Guard", backend.outlet("1").get("fld_remark").getAsString());
        assertTrue(backToOutlets().getAdapter().getItemCount() > 0);
    }
}
