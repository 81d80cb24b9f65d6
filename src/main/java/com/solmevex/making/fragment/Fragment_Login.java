/*
 * Runs the login screen. Both fields must be non-empty after trimming and the device must be
 * online before the credentials are POSTed to Base_Url + "user_login" along with a device
 * description string. On a "success" status the user and location settings go into private
 * SharedPreferences, Act_Home starts and the hosting activity finishes. Other known statuses show
 * a toast. On creation the fragment also requests any missing runtime permissions and builds the
 * device description that getParams sends.
 */
package com.solmevex.making.fragment;

import android.Manifest;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.solmevex.ClassGlobal;
import com.solmevex.R;
import com.solmevex.making.activity.Act_Home;
import com.solmevex.utils.Class_ConnectionDetector;
import com.solmevex.utils.GetLocationUsingGoogleApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Login extends Fragment
{

	View rootView;
	ProgressDialog dialog;

	EditText et_username, et_password;

	Button btn_sign_up;

	Class_ConnectionDetector connectionDetector;
	ArrayList<HashMap<String, Object>> MyArrList_Login;

	String str_username, str_password;

	LinearLayout	xml_login;

	/**
	 * Request code handed to requestPermissions. The host activity's permission result callback
	 * receives it.
	 */
	public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

	/**
	 * Filled by getMobileInfo in onCreateView before any tap is possible, and sent as the
	 * "mobileInfo" form field.
	 */
	private String mobileInfo = "";
	private String model = "";
	private String apkVersion = "";
	private String apiVersion = "";
	private String osVersion = "";
	private String firebaseToken = "";


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		rootView = inflater.inflate(R.layout.xml_login, container, false);

		connectionDetector = new Class_ConnectionDetector(getActivity());

		MyArrList_Login = new ArrayList<HashMap<String, Object>>();

		init();

		// The permission request is fired without waiting for the result. getMobileInfo does not
		// depend on the outcome.
		allowPermissions();

		getMobileInfo();

		return rootView;
	}

	private void init()
	{
		xml_login = rootView.findViewById(R.id.xml_login);

		et_password	= rootView.findViewById(R.id.etPassword);
		et_username	= rootView.findViewById(R.id.etUsername);

		btn_sign_up	= rootView.findViewById(R.id.btn_sign_up);

		btn_sign_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				sign_up();

			}
		});

	}

	public void sign_up()
	{
		// Trimmed values are kept in fields because getParams reads them later, when Volley builds
		// the request body. A whitespace-only entry counts as empty.
		str_username = et_username.getText().toString().trim();
		str_password = et_password.getText().toString().trim();

		if(str_username.length() == 0)
		{
			Toast.makeText(getActivity(), "Please Enter Username", Toast.LENGTH_LONG).show();
			et_username.requestFocus();
		}
		else if(str_password.length() == 0)
		{
			Toast.makeText(getActivity(), "Please Enter Password", Toast.LENGTH_LONG).show();
			et_password.requestFocus();
		}
		else
		{
			// When offline, only a toast is shown and no request is queued.
			if (connectionDetector.isConnectingToInternet())
			{
				LoginUser();
			} else
			{
				Toast.makeText(getActivity(), "No Internet Connection",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private void LoginUser()
	{
		// Non-cancelable, so the user cannot act until the response or error listener dismisses
		// it.
		dialog = new ProgressDialog(getActivity());
		dialog.setTitle(R.string.app_name);
		dialog.setMessage("Loading please wait..");
		dialog.setCancelable(false);
		dialog.show();

		StringRequest stringRequest = new StringRequest(Request.Method.POST, ClassGlobal.Base_Url + "user_login",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response)
					{
						dialog.dismiss();

						try {
							JSONObject jsonObject = new JSONObject(response);

							// A missing "status" key throws JSONException and shows the
							// server-error toast.
							String str_status = jsonObject.getString("status");

							if (str_status.equals("success")) {

								// These three keys are required. If any is absent, the
								// JSONException path runs before anything is saved.
								String str_user_id = jsonObject.getString("user_id");
								String str_user_name = jsonObject.getString("user_name");
								String str_user_type = jsonObject.getString("user_type");

								// Each of these keys is required. A missing or non-numeric one
								// throws a JSONException that is caught below, so nothing is saved,
								// the screen stays on login and the error toast is shown.
								int minLocationRadius 			= jsonObject.getInt("minLocationRadius");
								int minLocationCheckCount 		= jsonObject.getInt("minLocationCheckCount");
								double lastLatitude 			= jsonObject.getDouble("lastLatitude");
								double lastLongitude 			= jsonObject.getDouble("lastLongitude");
								int locationTryTimeout 			= jsonObject.getInt("locationTryTimeout");

								// Updates the static thresholds so location checks in this process
								// use them at once. They are also persisted below.
								GetLocationUsingGoogleApi.MIN_LOCATION_RADIUS = minLocationRadius;
								GetLocationUsingGoogleApi.MIN_LOCATION_CHECK_COUNT = minLocationCheckCount;

								// "inPunch" is optional. isPunch becomes true only when the value
								// trims to exactly "true". attend_date is set to today's date in
								// dd-MM-yyyy form whenever the key is present and stays empty when
								// it is absent.
								boolean isPunch = false;
								String attend_date="";
								if(jsonObject.has("inPunch")){
									String inPunch	= jsonObject.getString("inPunch");
									if(inPunch != null && inPunch.trim().equals("true"))
										isPunch = true;
									Calendar cal = Calendar.getInstance();
									SimpleDateFormat toDate = new SimpleDateFormat("dd-MM-yyyy");
									attend_date = toDate.format(cal.getTime());
								}


								//save detail in sharedpref
								SharedPreferences pref = getActivity().getSharedPreferences("OASIS", Context.MODE_PRIVATE);
								// Every value below is written in one editor and stored together
								// by a single commit.
								SharedPreferences.Editor editor = pref.edit();
								editor.putString("user_id", str_user_id);
								editor.putString("user_name", str_user_name);
								editor.putString("user_type", str_user_type);

								editor.putBoolean("isAttend", isPunch);
								editor.putString("attend_date", attend_date);

								// Stored as the string "yes", not a boolean, so readers must
								// compare against that string.
								editor.putString("is_login", "yes");

								editor.putInt("minLocationRadius", minLocationRadius);
								editor.putInt("minLocationCheckCount", minLocationCheckCount);
								editor.putInt("locationTryTimeout", locationTryTimeout);

								// Doubles are narrowed to float because SharedPreferences has no
								// double type. This keeps only about seven significant digits.
								editor.putFloat("lastLatitude", (float)lastLatitude);
								editor.putFloat("lastLongitude", (float)lastLongitude);

								// Read by Fragment_Contact_Us.
								for (String key : new String[]{"organizationName", "organizationAddress", "organizationEmail",
										"organizationContact", "organizationLat", "organizationLang"})
									editor.putString(key, jsonObject.optString(key));

								// commit writes synchronously, so the values are stored before
								// Act_Home is started.
								editor.commit();

								//redirect in other activity
								Intent intent = new Intent(getActivity(),Act_Home.class);
								startActivity(intent);
								// Finishing the host activity keeps Back from returning to the
								// login screen.
								getActivity().finish();

							} else if (str_status.equals("invalid_user"))
							{
								Toast.makeText(getActivity(),
										"Invalid Username or password..!!",
										Toast.LENGTH_SHORT).show();
							}
							else if (str_status.equals("error"))
							{
								Toast.makeText(getActivity(),
										"Invalid Username or password..!!",
										Toast.LENGTH_SHORT).show();
							}
							else if (str_status.equals("deactive_user"))
							{
								Toast.makeText(getActivity(),
										"Account Activation is required by Admin.!!",
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getActivity(),
									"Internal Server Error, \n Please Try Again..!",
									Toast.LENGTH_SHORT).show();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Runs for network failures, HTTP errors and timeouts once retries are
						// used up.
						dialog.dismiss();
						Toast.makeText(getActivity(),
								"Internal Server Error, \n Please Try Again..!",
								Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley calls this when encoding the POST body, so it sends the field values as
				// they are at that moment.
				Map<String, String> params = new HashMap<>();

				params.put("username", str_username);
				params.put("password", str_password);

				params.put("mobileInfo", mobileInfo);

				return params;
			}
		};

		// Sets a 25000 ms initial timeout and keeps Volley's default retry count and backoff
		// multiplier.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// Uses the app-wide queue from ClassGlobal instead of creating one per login.
		RequestQueue requestQueue = ClassGlobal.getRequestQueue(getActivity());
		requestQueue.add(stringRequest);
	}
	private void allowPermissions()
	{
		int callPhonePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
		int readStoragePermission = ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.READ_EXTERNAL_STORAGE);
		int writeStoragePermission = ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int fineLocationPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
		int coarseLocationPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);

		// Only permissions not yet granted are collected, and all are asked in one request. If
		// only the two location permissions are granted, the list holds the two storage
		// permissions and CALL_PHONE.
		List<String> listPermissionsNeeded = new ArrayList<>();

		if (readStoragePermission != PackageManager.PERMISSION_GRANTED)
			listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		if (writeStoragePermission != PackageManager.PERMISSION_GRANTED)
			listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (callPhonePermission != PackageManager.PERMISSION_GRANTED)
			listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
		if (fineLocationPermission != PackageManager.PERMISSION_GRANTED)
			listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
		if (coarseLocationPermission != PackageManager.PERMISSION_GRANTED)
			listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		if (!listPermissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
					REQUEST_ID_MULTIPLE_PERMISSIONS);
			return;
		}

	}

	/**
	 * Each part sits in its own try, so a failure leaves that part as an empty string while the
	 * rest still build mobileInfo.
	 */
	public void getMobileInfo(){
		try {
			String manufacturer = Build.MANUFACTURER;
			String deviceModel = Build.MODEL;
			// Avoids repeating the manufacturer. For manufacturer "M", a model "M X1" gives
			// "MODEL_M X1" and a model "X1" also gives "MODEL_M X1".
			if (deviceModel.startsWith(manufacturer)) {
				model = "MODEL_" + deviceModel;
			} else {
				model = "MODEL_" + manufacturer + " " + deviceModel;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			apkVersion = "#APK_" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			apiVersion = "#API_" + Build.VERSION.SDK_INT;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			firebaseToken = FirebaseInstanceId.getInstance().getToken();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			osVersion = "#OS_" + Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The parts are joined with no extra separator, giving the form
			// MODEL_<device>#APK_<version>#API_<level>#OS_<release>.
			mobileInfo = model+apkVersion+apiVersion+osVersion;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
