/*
 * Robolectric tests of the farmer registration form: a new record, a record opened for editing,
 * refused input and a cancelled picker. Each test starts from a logged-in home with location
 * granted and one fix delivered. It then drives the form through its spinners and picker dialogs,
 * waiting after each step because lists load asynchronously. State, district and taluka are
 * chained: picking a state loads districts, and picking a district loads talukas, so each
 * selection waits for the next list's count. Results are checked through toasts and through the
 * records held by the test backend.
 */
package com.solmevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solmevex.making.activity.Act_Home;
import com.solmevex.making.fragment.Fragment_Farmer_Registration;
import com.solmevex.making.fragment.Fragment_Pin_Location;
import com.solmevex.model.FarmerDetails;
import com.solmevex.model.Model_Spinner_District;
import com.solmevex.model.Model_Spinner_State;
import com.solmevex.model.Model_Spinner_Taluka;
import com.solmevex.model.PersonCategory;
import com.solmevex.utils.GetLocationUsingGoogleApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering a farmer and editing one, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FarmerTest extends StandInTestBase {

    private Act_Home home;

    @Before
    public void openHomeWithAFix() {
        grantLocation();
        home = loggedInHome(false);
        // The arguments are latitude, longitude and accuracy. This fix gives the locator a current
        // position before any form opens.
        fix(18.5204, 73.8567, 10);
    }

    private View openForm(Bundle arguments) {
        Fragment form = new Fragment_Farmer_Registration();
        if (arguments != null) {
            form.setArguments(arguments);
            // Edit mode needs arguments set before the fragment attaches, so the form is opened by
            // a transaction. Without arguments, the drawer item opens a blank form.
            home.getFragmentManager().beginTransaction().replace(R.id.content_frame, form).addToBackStack(null).commit();
        } else {
            home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_farmer_registration));
        }
        home.getFragmentManager().executePendingTransactions();
        View view = home.getFragmentManager().findFragmentById(R.id.content_frame).getView();
        Spinner states = view.findViewById(R.id.spinner_state_name), categories = view.findViewById(R.id.spinner_spicial_person_cate);
        Spinner irrigation = view.findViewById(R.id.spinner_irrigation);
        // Waits until the three lists have loaded. Category position 0 is the placeholder the form
        // rejects, so real choices start at position 1.
        waitFor(() -> states.getCount() == 3 && categories.getCount() == 4 && irrigation.getCount() == 5);
        return view;
    }

    private static void select(Spinner spinner, int position) {
        // Waits for any load in progress to end, then selects, then waits until the spinner
        // reports the new position.
        waitFor(() -> !loading());
        spinner.setSelection(position);
        waitFor(() -> spinner.getSelectedItemPosition() == position);
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /** Opens a picker, taps the rows (typing the acres where given) and ends with the button: OK or Cancel. */
    private static void pick(View form, int field, int[] rows, String[] acres, int button) {
        form.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rv_crop);
        // Only the last requested row is checked for being laid out, so rows must be given in
        // ascending order.
        waitFor(() -> list.getChildCount() > rows[rows.length - 1] && !loading());
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(rows[i]);
            // Acres are typed into a row before that row is tapped.
            if (acres != null) ((EditText) row.findViewById(R.id.etAcer)).setText(acres[i]);
            row.findViewById(R.id.rl_select_row).performClick();
        }
        // The button is either R.id.tv_ok or R.id.tv_cancel.
        dialog.findViewById(button).performClick();
    }

    private View fillForm(String name, String mobile) {
        View form = openForm(null);
        type(form, R.id.et_farmer_name, name);
        type(form, R.id.et_address, "Main Road");
        type(form, R.id.et_mobile_no, mobile);
        type(form, R.id.et_village, "Uruli");
        type(form, R.id.et_remark, "Interested in drip kits");
        Spinner districts = form.findViewById(R.id.spinner_dist_name), talukas = form.findViewById(R.id.spinner_taluka_name);
        select(form.findViewById(R.id.spinner_state_name), 1);
        waitFor(() -> districts.getCount() == 3);
        select(districts, 1);
        waitFor(() -> talukas.getCount() == 3);
        // State position 1, district position 1 and taluka position 2 are saved as state_id "1",
        // dist_id "11" and taluka_id "112".
        select(talukas, 2);
        select(form.findViewById(R.id.spinner_spicial_person_cate), 1);
        select(form.findViewById(R.id.spinner_irrigation), 2);
        // Crop rows 0 and 2 with acres "2" and "1.5" are saved as crop_id "1,3" and acre "2,1.5".
        pick(form, R.id.tvCrop, new int[]{0, 2}, new String[]{"2", "1.5"}, R.id.tv_ok);
        pick(form, R.id.tvProduct, new int[]{1}, null, R.id.tv_ok);
        assertEquals("Sugarcane (2), Cotton (1.5)", text(form, R.id.tvCrop));
        assertEquals("Solmex Cure", text(form, R.id.tvProduct));
        return form;
    }

    /** Submits, then delivers the fix the form waits for. */
    private void submit(View form) {
        // Reset so the toast awaited below comes from this submit and not an earlier one.
        ShadowToast.reset();
        form.findViewById(R.id.btn_submit).performClick();
        // The locator accepts a fix whose accuracy is within MIN_LOCATION_RADIUS; 10 is well
        // inside the default of 100.
        fix(18.5210, 73.8570, 10);
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void registersAFarmerAndRefusesTheSameMobileAgain() {
        View form = fillForm("Rahul Jagtap", "9850022222");
        assertEquals("SUBMIT", text(form, R.id.btn_submit));
        submit(form);
        assertEquals("Record Submitted Successfully.!", ShadowToast.getTextOfLatestToast());
        home.getFragmentManager().executePendingTransactions();
        // A successful submit replaces the form with the Pin Location screen.
        assertEquals(Fragment_Pin_Location.class, home.getFragmentManager().findFragmentById(R.id.content_frame).getClass());

        // The new record gets key "2" because record "1" already exists, as editsAFarmer shows.
        JsonObject farmer = backend.farmer("2");
        assertEquals("Rahul Jagtap", farmer.get("fld_farmer_name").getAsString());
        assertEquals("1", farmer.get("state_id").getAsString());
        assertEquals("11", farmer.get("dist_id").getAsString());
        assertEquals("112", farmer.get("taluka_id").getAsString());
        assertEquals("1,3", farmer.get("crop_id").getAsString());
        assertEquals("2,1.5", farmer.get("acre").getAsString());
        // Product row 1, irrigation position 2 and category position 1 are saved as product_id
        // "2", irrigation_id "2" and fld_category_id "1".
        assertEquals("2", farmer.get("product_id").getAsString());
        assertEquals("2", farmer.get("irrigation_id").getAsString());
        assertEquals("1", farmer.get("fld_category_id").getAsString());

        // The same mobile number under another name is refused by the backend.
        submit(fillForm("Kiran Jagtap", "9850022222"));
        assertEquals("Mobile No already exits.....!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortMobileAndPlaceholderCategoryAreRefusedBeforeAnyRequest() {
        // Nine digits are refused by the form before anything is sent.
        View form = fillForm("Rahul Jagtap", "985002222");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter Valid Mobile No.", ShadowToast.getTextOfLatestToast());

        type(form, R.id.et_mobile_no, "9850022222");
        select(form.findViewById(R.id.spinner_spicial_person_cate), 0);
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Select Person Category", ShadowToast.getTextOfLatestToast());
        // The flag is still false, so no location wait was armed: both refusals happen before a
        // fix is requested.
        assertFalse(GetLocationUsingGoogleApi.checkLocationForCount);
    }

    @Test
    public void cancelledPickKeepsTheSavedProducts() {
        View form = fillForm("Rahul Jagtap", "9850022222");
        // Unmarks the saved product, then cancels.
        pick(form, R.id.tvProduct, new int[]{1}, null, R.id.tv_cancel);
        // The saved record still has product "2", so Cancel discarded the unmarking.
        submit(form);
        assertEquals("Record Submitted Successfully.!", ShadowToast.getTextOfLatestToast());
        assertEquals("2", backend.farmer("2").get("product_id").getAsString());
    }

    @Test
    public void editsAFarmer() {
        Bundle arguments = new Bundle();
        // Record "1" is converted to FarmerDetails with Gson and passed as "list". Setting
        // is_update to "yes" switches the button label to UPDATE.
        arguments.putParcelable("list", new Gson().fromJson(backend.farmer("1"), FarmerDetails.class));
        arguments.putString("is_update", "yes");
        View form = openForm(arguments);
        assertEquals("UPDATE", text(form, R.id.btn_submit));
        assertEquals("Sunita More", text(form, R.id.et_farmer_name));
        assertEquals("Pimpalgaon", text(form, R.id.et_village));
        Spinner districts = form.findViewById(R.id.spinner_dist_name), talukas = form.findViewById(R.id.spinner_taluka_name);
        // The taluka list loads only after state and district are restored, so the test waits for
        // the taluka selection to reach the record's "121" before checking the other fields.
        waitFor(() -> talukas.getSelectedItem() != null
                && ((Model_Spinner_Taluka) talukas.getSelectedItem()).getTaluka_id().equals("121"));
        assertEquals("1", ((Model_Spinner_State) ((Spinner) form.findViewById(R.id.spinner_state_name)).getSelectedItem()).getState_id());
        assertEquals("12", ((Model_Spinner_District) districts.getSelectedItem()).getDistrict_id());
        assertEquals("2", ((PersonCategory) ((Spinner) form.findViewById(R.id.spinner_spicial_person_cate)).getSelectedItem()).getFld_category_id());
        // Irrigation is compared by position, not by id.
        assertEquals(1, ((Spinner) form.findViewById(R.id.spinner_irrigation)).getSelectedItemPosition());
        assertEquals("Grapes (4), Cotton (1.5)", text(form, R.id.tvCrop));
        assertEquals("Solmex Guard, Solmex Shield", text(form, R.id.tvProduct));

        type(form, R.id.et_farmer_name, "Sunita Pawar");
        type(form, R.id.et_remark, "Moved to drip");
        // Fields not retyped, such as taluka, crops and products, are sent back as loaded.
        submit(form);
        assertEquals("Record Updated Successfully.!", ShadowToast.getTextOfLatestToast());
        JsonObject farmer = backend.farmer("1");
        assertEquals("Sunita Pawar", farmer.get("fld_farmer_name").getAsString());
        assertEquals("121", farmer.get("taluka_id").getAsString());
        assertEquals("2,3", farmer.get("crop_id").getAsString());
        assertEquals("4,1.5", farmer.get("acre").getAsString());
        assertEquals("1,3", farmer.get("product_id").getAsString());
    }
}
