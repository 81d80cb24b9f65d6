/*
 * Collects a non-empty remark for one outlet and posts it to the add_outlet_remark endpoint with
 * the user, the outlet and the position passed in the arguments. The user id comes from the
 * "OASIS" preferences, read when the view is built. While the request runs, a non-cancelable
 * progress dialog blocks the form. A "success" status pops the back stack; any other status, a
 * non-JSON reply or a network failure leaves the form open with a message.
 */
package com.solmevex.making.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A remark on one outlet, sent with the position it was opened at ("outlet_id", "latitude",
 * "longitude").
 */
public class Fragment_Add_Remark extends Fragment {

    View rootview;
    EditText et_remark;
    Button btn_submit;
    String user_id, outlet_id, str_remark;
    double latitude, longitude;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_add_remark, container, false);
        ClassGlobal.ll_appbar.setVisibility(View.VISIBLE);
        TextView tv_logo = getActivity().findViewById(R.id.tv_logo);
        tv_logo.setText("Add Remark");
        // An empty string when no user is stored; it is still sent as "user_id".
        user_id = getActivity().getSharedPreferences("OASIS", Context.MODE_PRIVATE).getString("user_id", "");
        // The arguments are required: if getArguments() returned null this line would throw. A
        // missing latitude or longitude reads as 0.0.
        outlet_id = getArguments().getString("outlet_id");
        latitude = getArguments().getDouble("latitude");
        longitude = getArguments().getDouble("longitude");

        et_remark = rootview.findViewById(R.id.et_remark);
        btn_submit = rootview.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_remark = et_remark.getText().toString().trim();
                // Checked after trimming, so a remark of only spaces counts as empty.
                if (str_remark.length() == 0) {
                    Toast.makeText(getActivity(), "Please Enter Remark", Toast.LENGTH_LONG).show();
                    et_remark.requestFocus();
                } else {
                    add_outlet_remark();
                }
            }
        });
        return rootview;
    }

    private void add_outlet_remark() {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setTitle(R.string.app_name);
        progress.setMessage("Loading please wait..");
        progress.setCancelable(false);
        // Shown before queuing and dismissed first in both listeners, so every outcome closes it.
        progress.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, ClassGlobal.Base_Url + "add_outlet_remark", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress.dismiss();
                try {
                    // A reply without a "status" key, or one that is not JSON at all, throws
                    // JSONException and lands in the catch below.
                    if (new JSONObject(response).getString("status").equals("success")) {
                        Toast.makeText(getActivity(), "Record Submitted Successfully.!", Toast.LENGTH_SHORT).show();
                        // Pops the top back-stack entry, so the screen shown before this one
                        // returns.
                        getActivity().getFragmentManager().popBackStack();
                    } else {
                        Toast.makeText(getActivity(), "Not Submitted", Toast.LENGTH_SHORT).show();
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
                params.put("outlet_id", outlet_id);
                params.put("remark", str_remark);
                params.put("latitude", String.valueOf(latitude));
                params.put("longitude", String.valueOf(longitude));
                return params;
            }
        };
        // 25000 ms, i.e. 25 s per attempt, with Volley's default retry count and backoff
        // multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ClassGlobal.getRequestQueue(getActivity()).add(strReq);
    }
}
