/*
 * Shows a four-field outlet form and posts it with the device's position, either to
 * add_outlet_details or to update_outlet_details. Opening it with an OutletDetails under "list"
 * fills the fields and keeps that outlet's id. The update endpoint, the UPDATE label and the
 * outlet id in the request are used only when "is_update" is also "yes". The submit button
 * validates the fields in order; submit_outlet_details then reads the position from Act_Home's
 * shared locator, refuses to send without one, and on a "success" status pops back to the previous
 * screen.
 */
package com.solmevex.making.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solmevex.ClassGlobal;
import com.solmevex.R;
import com.solmevex.making.activity.Act_Home;
import com.solmevex.model.OutletDetails;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outlet form: adds an outlet at the current location, or, opened with "list" and
 * "is_update" = "yes", updates that outlet.
 */
public class Fragment_Outlet_Details extends Fragment {

    View rootview;
    EditText et_outlet_name, et_outlet_person, et_outlet_mobile, et_address;
    Button btn_submit;
    /**
     * str_outlet_id starts empty and is filled only from the "list" outlet; without that outlet
     * is_update stays null, which counts as add mode.
     */
    String user_id, is_update, str_outlet_id = "";
    String str_outlet_name, str_outlet_person, str_outlet_mobile, str_address;
    double latitude, longitude;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_outlet_details, container, false);
        ClassGlobal.ll_appbar.setVisibility(View.VISIBLE);
        TextView tv_logo = getActivity().findViewById(R.id.tv_logo);
        tv_logo.setText("Outlet Details");
        // An empty string when no user is stored; it is still sent as "user_id".
        user_id = getActivity().getSharedPreferences("OASIS", Context.MODE_PRIVATE).getString("user_id", "");

        et_outlet_name = rootview.findViewById(R.id.et_outlet_name);
        et_outlet_person = rootview.findViewById(R.id.et_outlet_person);
        et_outlet_mobile = rootview.findViewById(R.id.et_outlet_mobile);
        et_address = rootview.findViewById(R.id.et_address);
        btn_submit = rootview.findViewById(R.id.btn_submit);

        Bundle bundle = getArguments();
        // Both checks are needed: a form opened with no arguments, or with arguments but no
        // outlet, is an empty add form.
        if (bundle != null && bundle.getParcelable("list") != null) {
            OutletDetails outletDetails = bundle.getParcelable("list");
            is_update = bundle.getString("is_update");
            str_outlet_id = outletDetails.getFldOutletId();
            et_outlet_name.setText(outletDetails.getFldOutletName());
            et_outlet_person.setText(outletDetails.getFldOutletPerson());
            et_outlet_mobile.setText(outletDetails.getFldOutletperMobile());
            et_address.setText(outletDetails.getFldOutletAddress());
        }
        // The comparison starts from the literal, so a null is_update gives "SUBMIT" and does not
        // throw.
        btn_submit.setText("yes".equals(is_update) ? "UPDATE" : "SUBMIT");

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_outlet_name = et_outlet_name.getText().toString().trim();
                str_outlet_person = et_outlet_person.getText().toString().trim();
                str_outlet_mobile = et_outlet_mobile.getText().toString().trim();
                str_address = et_address.getText().toString().trim();

                // Fields are checked top to bottom and only the first failure is reported, with
                // focus moved to that field.
                if (str_outlet_name.length() == 0) {
                    Toast.makeText(getActivity(), "Please Enter Outlet Name", Toast.LENGTH_LONG).show();
                    et_outlet_name.requestFocus();
                } else if (str_outlet_person.length() == 0) {
                    Toast.makeText(getActivity(), "Please Enter Person Name", Toast.LENGTH_LONG).show();
                    et_outlet_person.requestFocus();
                } else if (str_outlet_mobile.length() < 10) {
                    Toast.makeText(getActivity(), "Please Enter Valid Mobile No.", Toast.LENGTH_LONG).show();
                    et_outlet_mobile.requestFocus();
                } else if (str_address.length() == 0) {
                    Toast.makeText(getActivity(), "Please Enter Address", Toast.LENGTH_LONG).show();
                    et_address.requestFocus();
                } else {
                    submit_outlet_details();
                }
            }
        });
        return rootview;
    }

    private void submit_outlet_details() {
        // The position is taken only when the shared locator exists, can get a location and has
        // one. Otherwise latitude and longitude keep their last values, which are 0 before any
        // successful read.
        if (Act_Home.getLocationUsingGoogleApi != null && Act_Home.getLocationUsingGoogleApi.canGetLocation()
                && Act_Home.getLocationUsingGoogleApi.getLocation() != null) {
            latitude = Act_Home.getLocationUsingGoogleApi.getLocation().getLatitude();
            longitude = Act_Home.getLocationUsingGoogleApi.getLocation().getLongitude();
        }
        // Exactly 0 in either coordinate counts as no position, so nothing is sent; the dialog's
        // Ok only closes it, and the user must press submit again.
        if (latitude == 0 || longitude == 0) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Unable to get Current Location.!")
                    .setMessage("Please check your GPS connection, Internet connection or Location Permissions. \nAllow all permissions then restart application and Try Again..!")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();
            return;
        }

        // Fixed once per request, so the endpoint, the success message and the parameters all
        // agree.
        final boolean isUpdate = "yes".equals(is_update);
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setTitle(R.string.app_name);
        progress.setMessage("Loading please wait..");
        progress.setCancelable(false);
        progress.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ClassGlobal.Base_Url + (isUpdate ? "update_outlet_details" : "add_outlet_details"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress.dismiss();
                try {
                    String status = new JSONObject(response).getString("status");
                    // A status other than "success" or "error" shows no message; the progress
                    // dialog is already closed by then.
                    if (status.equals("success")) {
                        Toast.makeText(getActivity(), isUpdate ? "Record Updated Successfully.!" : "Record Submitted Successfully.!", Toast.LENGTH_SHORT).show();
                        // Pops the top back-stack entry, so the screen shown before the form
                        // returns.
                        getActivity().getFragmentManager().popBackStack();
                    } else if (status.equals("error")) {
                        Toast.makeText(getActivity(), "Not Updated", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Internal Server Error..\nPlease Try Again..", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progress.dismiss();
                Toast.makeText(getActivity(), "Internal Server Error..\nPlease Try Again..", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                if (isUpdate)
                    params.put("fld_outlet_id", str_outlet_id);
                params.put("fld_outlet_name", str_outlet_name);
                params.put("fld_outlet_person", str_outlet_person);
                params.put("fld_outletper_mobile", str_outlet_mobile);
                params.put("fld_outlet_address", str_address);
                params.put("latitude", String.valueOf(latitude));
                params.put("longitude", String.valueOf(longitude));
                return params;
            }
        };
        // 25000 ms per attempt, with Volley's default retry count and backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ClassGlobal.getRequestQueue(getActivity()).add(strReq);
    }
}
