/*
 * Shows the outlets near the user's current position in a paged, searchable list, and decides
 * which outlet actions are allowed by whether the user has punched in. On view creation it reads
 * the user and attendance state from the "OASIS" preferences, takes a location fix and loads the
 * first page through get_outlet_details. The search box, the scroll listener and the refresh icon
 * all feed that same method, each setting startLimit first; startLimit, listSearchText,
 * isLoadingPage and isLastPage together form the shared paging state. A punch goes through
 * refreshLocation, which registers localBroadcastReceiver and shows a timed dialog; the receiver
 * calls add_in_out_details only when callAddInOutFunction was set just before. A successful punch
 * flips isAttend, saves it with the fix and relabels the drawer's punch entry. Rows open the
 * outlet-details screen, and open the add-remark screen only for outlets within their defined
 * radius.
 */
package com.solmevex.making.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.navigation.NavigationView;
import com.solmevex.ClassGlobal;
import com.solmevex.R;
import com.solmevex.making.activity.Act_Home;
import com.solmevex.model.BaseRetroResponse;
import com.solmevex.model.OutletDetails;
import com.solmevex.utils.Class_ConnectionDetector;
import com.solmevex.utils.GPSTracker;
import com.solmevex.utils.GetLocationUsingGoogleApi;
import com.solmevex.utils.MyRetrofit;
import com.solmevex.utils.My_AutoCompleteTextView;
import com.solmevex.utils.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

import static com.solmevex.making.activity.Act_Home.getLocationUsingGoogleApi;
import static com.solmevex.making.activity.Act_Home.gpsTracker;

/**
 * Built on the framework android.app.Fragment, so getActivity() and getFragmentManager() here are
 * the platform versions. Every screen change in this class replaces R.id.content_frame and adds
 * the change to the back stack.
 */
public class Fragment_Pin_Location extends Fragment {



    SharedPreferences prefs;
    String user_id,user_name,is_login;
    Class_ConnectionDetector cd;
    View myview;
    RecyclerView.LayoutManager layoutManager;
    ProgressDialog dialog;
    /**
     * Request code handed to enableGps when GPS is off and the pin-location button asks to open
     * the outlet-details screen.
     */
    public static final int REQUEST_ID = 222;
    /**
     * Both are set by showDialog. The receiver removes progressRunnable from pdCanceller so that
     * the timeout fallback does not also run once a location broadcast has arrived.
     */
    private Runnable progressRunnable;
    private Handler pdCanceller;
    /**
     * The fix taken by getLocation. A 0 in either value counts as "no fix": it blocks a first-page
     * load and the add-remark screen. The refresh icon zeroes both before it asks for a new fix.
     */
    double latitude, longitude;
    /**
     * True while the user is punched in. It is read from the preferences and flipped after each
     * successful punch. It picks in_out_status "2" or "1" and decides whether row actions open
     * screens or prompt for a punch.
     */
    boolean isAttend;
    Utilities utilities;
    /**
     * Seconds that showDialog waits before its fallback runs; multiplied by 1000 when the runnable
     * is posted.
     */
    int locationTryTimeout;

    FrameLayout xml_pin_location;
    RecyclerView rv_pin_location;
    ArrayList<HashMap<String, Object>> arrayListPinLocation,arrayListPinLocationFiltered;
    ImageView imgRefresh;
    LinearLayout ll_logo,ll_menu,ll_back;
    TextView tv_pin_location;
    My_AutoCompleteTextView atv_dealer_name;
    /**
     * The adapter holds this same list object, so clear(), addAll() and notifyDataSetChanged()
     * update the rows directly. The search (non-empty list) and the scroll listener (at least 20
     * outlets) also test its size.
     */
    private List<OutletDetails> outletList;
    private Outlet_Details_Adapter mAdapter;

    public Fragment_Pin_Location() {
        arrayListPinLocationFiltered = new ArrayList<>();
    }

    /**
     * Set to true just before refreshLocation when the user asks to punch. The receiver consumes
     * it and resets it, so a broadcast that arrives without a request never posts a punch.
     */
    boolean callAddInOutFunction =false;

    /**
     * isAutoCompleteTextSearched becomes true once a search of more than 3 characters is
     * scheduled, and false again when the box is emptied. While it is true, an empty box still
     * passes the watcher's guard, so clearing a search reloads the unfiltered list.
     */
    boolean goForOutPin = false,isAutoCompleteTextSearched=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.xml_pin_location,container,false);
        cd = new Class_ConnectionDetector(getActivity());
        // The same preferences file that add_in_out_details writes isAttend, attend_date,
        // lastLatitude and lastLongitude into after a successful punch.
        prefs = getActivity().getSharedPreferences("OASIS", Context.MODE_PRIVATE);
        user_id = prefs.getString("user_id","");
        user_name = prefs.getString("user_name","");
        is_login = prefs.getString("is_login","");
        isAttend = prefs.getBoolean("isAttend", false);
        // Without a saved value, showDialog falls back after 30 s (30 × 1000 = 30000 ms).
        locationTryTimeout = prefs.getInt("locationTryTimeout", 30);

        outletList = new ArrayList<>();

        getLocation();
        init();
        return myview;
    }

    /**
     * Finds the views and wires the list, search, paging, refresh and punch handlers. When the
     * device is online it then takes a fix again and loads the first page of nearby outlets with
     * an empty search.
     */
    private void init() {
        // ClassGlobal.ll_appbar is a static view on ClassGlobal that this screen makes visible.
        ClassGlobal.ll_appbar.setVisibility(View.VISIBLE);
        ll_logo = getActivity().findViewById(R.id.ll_logo);
        ll_menu = getActivity().findViewById(R.id.ll_menu);
        ll_menu.setVisibility(View.VISIBLE);
        ll_logo.setVisibility(View.VISIBLE);


        imgRefresh = myview.findViewById(R.id.imgRefresh);
        arrayListPinLocation = new ArrayList<>();
        rv_pin_location = myview.findViewById(R.id.rv_pin_location);
        xml_pin_location = myview.findViewById(R.id.xml_pin_location);
        atv_dealer_name = myview.findViewById(R.id.atv_dealer_name);

        utilities = new Utilities(getActivity());


        rv_pin_location.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        rv_pin_location.setLayoutManager(layoutManager);
        rv_pin_location.setItemAnimator(new DefaultItemAnimator());

        // The adapter wraps outletList itself, not a copy, so every later change to that list
        // shows up in the rows.
        mAdapter = new Outlet_Details_Adapter(outletList);
        rv_pin_location.setAdapter(mAdapter);

        // Turns typing into a delayed server search. Every call on its path sets startLimit to 0,
        // so the result replaces the list instead of adding a page to it.
        atv_dealer_name.addTextChangedListener(new TextWatcher() {
            private final long DELAY = 50;
            private Timer timer = new Timer();
            private final Handler searchHandler = new Handler();

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Runs on any non-empty text. It also runs on empty text once a search has
                    // been made. For example: typing "abcd" searches and sets the flag; deleting
                    // everything then reaches the empty-text branch, which reloads all outlets and
                    // clears the flag.
                    if ((editable != null && editable.length() > 0) || isAutoCompleteTextSearched) {
                        try {
                            final String strSearchText = atv_dealer_name.getText().toString().trim();
                            // Debounce: each keystroke cancels the pending timer and starts a new
                            // one. Only the last edit within 50 ms runs, and it then waits a
                            // further 2000 ms before querying; a later edit cancels that query.
                            timer.cancel();
                            timer = new Timer();
                            timer.schedule(
                                    new TimerTask() {
                                        @Override
                                        public void run() {
                                            try {
                                                // TimerTask runs on the Timer's own thread, so the
                                                // work on views and the list is posted to the UI
                                                // thread.
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Drops any 2000 ms query an earlier run posted, so
                                                        // only the latest text is sent.
                                                        searchHandler.removeCallbacksAndMessages(null);
                                                        imgRefresh.setVisibility(View.GONE);
                                                        // Needs more than 3 characters and a non-empty
                                                        // current list: "abc" queries nothing, "abcd" does.
                                                        // Text of 1 to 3 characters matches neither branch,
                                                        // so nothing is scheduled and the refresh icon stays
                                                        // hidden.
                                                        if (strSearchText.length() > 3 && outletList.size() != 0) {
                                                            // A startLimit of 0 makes get_outlet_details treat
                                                            // the query as a first page: it stores the text as
                                                            // listSearchText and replaces the rows when the
                                                            // answer arrives.
                                                            startLimit = 0;
                                                            isAutoCompleteTextSearched = true;
                                                            searchHandler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // Closes any progress dialog still showing before
                                                                    // get_outlet_details opens a new one for the first
                                                                    // page.
                                                                    Utilities.dismissProgressDialog();
                                                                    get_outlet_details(strSearchText);
                                                                }
                                                            }, 2000);

                                                        } else if (strSearchText.length() == 0) {
                                                            imgRefresh.setVisibility(View.VISIBLE);
                                                            startLimit = 0;
                                                            isAutoCompleteTextSearched = false;

                                                            searchHandler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Utilities.dismissProgressDialog();
                                                                    get_outlet_details(strSearchText);
                                                                }
                                                            }, 2000);
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    },
                                    DELAY
                            );

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });


        rv_pin_location.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isDragging = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                // Worked example: with 25 rows loaded, 8 children laid out and the first visible
                // at position 17, 8 + 17 = 25 ≥ 25, so the next page is asked for with startLimit
                // 25.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = ((LinearLayoutManager) rv_pin_location.getLayoutManager()).findFirstVisibleItemPosition();
                // Fires when the last item is on screen. A further page of the same search is asked
                // for only while at least 20 outlets are loaded, so a short first result does not
                // trigger paging, and only once no page is on its way and the last has not come.
                if ((visibleItemCount + pastVisibleItems >= totalItemCount)) {
                    if (pastVisibleItems >= 0 && outletList.size() >= 20 && !isLoadingPage && !isLastPage) {
                        // Steps in units of 25, the same page size that the onResponse callback
                        // compares against to set isLastPage.
                        startLimit = startLimit + 25;
                        // Uses listSearchText, not the current box text, so later pages continue
                        // the search that built the list.
                        get_outlet_details(listSearchText);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When Scroll Stop
                if (newState == RecyclerView.SCROLL_STATE_IDLE) isDragging = false;


                // When Scrolling
                else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) isDragging = true;


                // When Fling (Scroll with high speed)
                else if (RecyclerView.SCROLL_STATE_SETTLING == newState) isDragging = false;

            }
        });

        // Refresh takes a new fix and reloads the first page with no search text, which shows the
        // nearest outlets.
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With both values zeroed, getLocation cannot keep the old fix. If no new fix is
                // available, they stay 0 and get_outlet_details shows its location alert instead
                // of a stale list.
                latitude = 0;
                longitude = 0;
                getLocation();
                // When offline, the fix is still refreshed but the list is not reloaded, and no
                // message is shown.
                if(cd.isConnectingToInternet())
                {
                    startLimit = 0;
                    get_outlet_details("");
                }

            }
        });

        tv_pin_location = myview.findViewById(R.id.tv_pin_location);
        // When punched in, this opens the outlet-details screen through openPinLocationFragment,
        // which first checks GPS and the location permission. Otherwise it offers to punch in.
        tv_pin_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isAttend)
                {
                    // Cleared so that a location broadcast arriving while this screen is left
                    // cannot post a punch.
                    callAddInOutFunction = false;
                    openPinLocationFragment(new Fragment_Outlet_Details(), REQUEST_ID);
                }
                else{

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Set before refreshLocation, so the receiver punches with the
                                    // fix it is handed.
                                    callAddInOutFunction = true;
                                    refreshLocation();

                                    break;

                                // "Later" only closes the dialog; no punch is made.
                                case DialogInterface.BUTTON_NEGATIVE:

                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Currently you don't have done IN Punch, Do it Now?").setPositiveButton("IN", dialogClickListener)
                            .setNegativeButton("Later", dialogClickListener).setCancelable(true).setTitle("Exit").show();

                }

            }
        });

        // Offline, the list stays empty and only a toast is shown.
        if(cd.isConnectingToInternet()) {
            getLocation();
            get_outlet_details("");
        }else{
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }

        // The drawer's label names the next punch: tapping it punches as the IN prompt does.
        NavigationView navigationView = getActivity().findViewById(R.id.nav_view);
        // This tap does not check isAttend. add_in_out_details reads isAttend when it builds the
        // request, so the same tap punches in or out, whichever the label names.
        navigationView.getHeaderView(0).findViewById(R.id.tv_in_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAddInOutFunction = true;
                refreshLocation();
            }
        });
    }

    /**
     * Removes the location receiver when the fragment goes away, so a later broadcast is not
     * handled by a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    /**
     * Wrapped in try because the receiver is registered only by refreshLocation.
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * which happens here when no punch was started or the punch has already answered.
     */
    public void unregisterReceiver() {
        try {
            getActivity().unregisterReceiver(localBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Posts a punch with Volley behind a dialog that cannot be cancelled. On "success" it flips
     * isAttend, saves it with the date and the fix, and relabels the drawer's punch entry. Other
     * answers only show a toast.
     */
    private void add_in_out_details(final double lat, final double longitd) {
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Wait while loading..!!");
        dialog.setCancelable(false);
        dialog.show();

        // A 0 in either coordinate counts as "no fix": the progress dialog is closed, an alert is
        // shown and nothing is sent.
        if (lat == 0 || longitd == 0) {
            dialog.dismiss();
            new android.app.AlertDialog.Builder(getActivity())
                    .setTitle("Unable to get Current Location.!")
                    .setMessage("Please check your GPS connection, Internet connection or Location Permissions. \nAllow all permissions then restart application and Try Again..!")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();

            return;
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST,ClassGlobal.Base_Url+"add_in_out_details", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                // Unregistered after every answer, success or error, so each refreshLocation
                // registration yields at most one punch request.
                unregisterReceiver();
                try {
                    JSONObject jsobject = new JSONObject(response);
                    String status = jsobject.getString("status");

                    // A status other than "success" or "error" shows no message.
                    if(status.equals("success"))
                    {
                        // Runs only when the server accepts the punch; an "error" status, a parse
                        // failure or a network error skips it.
                        utilities.truncateDatabase();
                        Toast.makeText(getActivity(), "Record Submitted Successfully.!", Toast.LENGTH_SHORT).show();

                        try {
                            // Toggled only after server success, so punches alternate. A punch
                            // sent while false carries in_out_status "1" and sets true; the next
                            // one carries "2" and sets false.
                            isAttend = !isAttend;
                            Calendar c = Calendar.getInstance();
                            // attend_date is saved as day-month-year text in the device's default
                            // time zone.
                            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                            String formattedDate = df.format(c.getTime());
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("OASIS", Context.MODE_PRIVATE).edit();
                            editor.putBoolean("isAttend", isAttend);
                            editor.putString("attend_date", formattedDate);
                            // This fix becomes oldLocation in the next punch's getParams, giving
                            // that punch's differenceByAndroid. It is stored as a float, so it is
                            // read back at float precision.
                            editor.putFloat("lastLatitude", (float) lat);
                            editor.putFloat("lastLongitude", (float) longitd);
                            editor.commit();
                            try {
                                NavigationView navigationView = getActivity().findViewById(R.id.nav_view);
                                TextView tv_in_out = navigationView.findViewById(R.id.tv_in_out);
                                // The label names the punch the user will make next.
                                if (isAttend) {
                                    tv_in_out.setText("OUT PUNCH");
                                } else {
                                    tv_in_out.setText("IN PUNCH");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }else if(status.equals("error"))
                    {
                        Toast.makeText(getActivity(), "Punch Not Submitted, Please Try Again..!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Internal Server Error, \n Please Try Again..!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                unregisterReceiver();
                Toast.makeText(getActivity(), "Internal Server Error, \n Please Try Again..!", Toast.LENGTH_SHORT).show();
            }
        })
        {

            @Override
            protected Map<String, String> getParams() {

                Location oldLocation = new Location("");
                Location newLocation = new Location("");

                newLocation.setLatitude(lat);
                newLocation.setLongitude(longitd);

                double differenceByAndroid = 0;
                SharedPreferences prefs = getActivity().getSharedPreferences("OASIS", Context.MODE_PRIVATE);
                oldLocation.setLatitude(prefs.getFloat("lastLatitude", 0));
                oldLocation.setLongitude(prefs.getFloat("lastLongitude", 0));

                // A distance is sent only when a previous punch saved a non-zero latitude; the
                // first punch sends 0. Location.distanceTo returns metres.
                if(oldLocation.getLatitude() != 0){
                    differenceByAndroid = oldLocation.distanceTo(newLocation);
                }

                String locationHistoryString = utilities.getLocationRouteHistory();

                Map<String, String> params = new HashMap<String, String>();
                // isAttend still holds the state from before this punch: "1" when punching in, "2"
                // when punching out.
                String in_out_status = isAttend ? "2" : "1";
                params.put("user_id", user_id);
                params.put("in_out_status", in_out_status);
                params.put("latitude", String.valueOf(lat));
                params.put("longitude", String.valueOf(longitd));
                // Sends the raw network and GPS readings from the shared gpsTracker alongside the
                // chosen fix; getLocation recreates that tracker each time it runs.
                params.put("networkLatitude", String.valueOf(gpsTracker.getNetworkLatitude()));
                params.put("networkLongitude", String.valueOf(gpsTracker.getNetworkLongitude()));
                params.put("gpsLatitude", String.valueOf(gpsTracker.getGPSLatitude()));
                params.put("gpsLongitude", String.valueOf(gpsTracker.getGPSLongitude()));
                params.put("differenceByAndroid", String.valueOf(differenceByAndroid));
                params.put("locationHistoryString", locationHistoryString);

                // geoAddress is the text that ClassGlobal.getGeoAddress returns for the punched
                // fix.
                String strGeographicAddress = ClassGlobal.getGeoAddress(getActivity(), lat, longitd);
                params.put("geoAddress",strGeographicAddress);
                return params;
            }
        };

        // Sets a 25000 ms timeout, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = ClassGlobal.getRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    private long startLimit = 0;
    // The search text of the listed outlets, which later pages ask for too.
    private String listSearchText = "";
    // Set while a page is on its way, and once a page comes back with fewer than 25 outlets.
    private boolean isLoadingPage = false, isLastPage = false;

    /**
     * Loads one page of nearby outlets for searchText at offset startLimit. A startLimit of 0
     * marks a first page: it shows a progress dialog, requires a fix, records listSearchText,
     * clears isLastPage and replaces the rows when the answer arrives. Later pages are appended
     * without a dialog, and their errors stay silent.
     */
    private void get_outlet_details(final String searchText) {
        try {
            if(startLimit == 0){
                Utilities.showProgressDialog(getActivity());

                // The fix is checked only for first pages. Later pages reuse the latitude and
                // longitude of the first page.
                if (latitude == 0 || longitude == 0) {
                    Utilities.dismissProgressDialog();
                    new android.app.AlertDialog.Builder(getActivity())
                            .setTitle("Unable to get Current Location.!")
                            .setMessage("Please check your GPS connection, Internet connection or Location Permissions. \nAllow all permissions then restart application and Try Again..!")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();

                    return;
                }
                // Stored before the call, so scroll paging keeps asking for this same search.
                listSearchText = searchText;
                isLastPage = false;
            }

            HashMap<String, String> hm = new HashMap<>();
            hm.put("user_id", user_id);
            hm.put("latitude", String.valueOf(latitude));
            hm.put("longitude", String.valueOf(longitude));
            hm.put("startLimit", String.valueOf(startLimit));
            hm.put("searchText", searchText);
            Call<BaseRetroResponse<List<OutletDetails>>> call = MyRetrofit.getRetrofitAPI().getNearByOutlets(hm);
            // Set before enqueue, so the scroll listener does not request another page while this
            // one is on its way.
            isLoadingPage = true;
            call.enqueue(new Callback<BaseRetroResponse<List<OutletDetails>>>() {
                @Override
                public void onResponse(Call<BaseRetroResponse<List<OutletDetails>>> call, retrofit2.Response<BaseRetroResponse<List<OutletDetails>>> response) {
                    isLoadingPage = false;
                    // For a first page, the old rows are cleared only when an answer arrives,
                    // whether data or error, so the previous list stays on screen while loading.
                    if (startLimit == 0) {
                        Utilities.dismissProgressDialog();
                        outletList.clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    if (response.code() == 200) {
                        if (response.body() != null && response.body().getStatus()) {
                            if(response.body().getResult() != null && response.body().getResult().size()>0) {
                                ClassGlobal.hideKeyboard(getActivity());
                                Utilities.dismissProgressDialog();
                                outletList.addAll(response.body().getResult());
                                mAdapter.notifyDataSetChanged();
                                // A full page of 25 means more may follow. A page of 12 marks the
                                // end, and scrolling stops asking.
                                isLastPage = response.body().getResult().size() < 25;
                            } else {
                                // An empty page marks the end. The toast shows for later pages
                                // too: with exactly 50 outlets, the page at startLimit 50 comes
                                // back empty and shows "No Match Record Found".
                                isLastPage = true;
                                if (startLimit == 0) {
                                    mAdapter.notifyDataSetChanged();
                                }
                                Toast.makeText(getActivity(), "No Match Record Found", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The server reported a failure. It is shown only for a first page,
                            // using the body's message when it is non-empty.
                            if (startLimit == 0) {
                                String strMsg = "Something went wrong";
                                if (response.body() != null) {
                                    if (response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                        strMsg = response.body().getMessage();
                                    }
                                }
                                Toast.makeText(getActivity(), strMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (startLimit == 0) {
                            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                @Override
                public void onFailure(Call<BaseRetroResponse<List<OutletDetails>>> call, Throwable t) {
                    isLoadingPage = false;
                    if (startLimit == 0) {
                        Utilities.dismissProgressDialog();
                        Toast.makeText(getActivity(), "Internal Server Error.!Please Try Later.!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            if (startLimit == 0) {
                Utilities.dismissProgressDialog();
            }
            e.printStackTrace();
        }
    }

    /**
     * Opens newFragment only after two checks pass: the GPS provider must be on, and fine or
     * coarse location permission must be granted. Each failed check shows a prompt instead.
     */
    public void openPinLocationFragment(Fragment newFragment, int request_id) {
        try {
            LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gps_enabled) {
                // When enableGps returns true, this method does nothing more. Only a false result
                // falls back to a dialog offering the system location settings.
                if (Act_Home.getLocationUsingGoogleApi.enableGps(getActivity(), request_id)) {

                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
                    final String message = "Your GPS seems to be disabled, do you want to enable it?";

                    builder.setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(@SuppressWarnings("unused") final DialogInterface d, @SuppressWarnings("unused") final int id) {
                                            startActivity(new Intent(action));
                                        }
                                    })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface d, @SuppressWarnings("unused") final int id) {
                                    d.cancel();
                                }
                            });
                    builder.create().show();
                }
            } else {
                // Blocks only when both fine and coarse permission are missing; either one is
                // enough to go on.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(),
                                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    new AlertDialog.Builder(getActivity())
                            .setMessage("Please allow location permission from setting and try again..!")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();

                } else {
                    // Replaces the content frame and adds the change to the back stack, so Back
                    // returns to this list.
                    FragmentTransaction fragmentTransactionLocation = getFragmentManager().beginTransaction();
                    fragmentTransactionLocation.replace(R.id.content_frame, newFragment);
                    fragmentTransactionLocation.addToBackStack(null);
                    fragmentTransactionLocation.commit();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles the location broadcast after refreshLocation registers it. It first cancels the
     * pending timeout. It punches only when callAddInOutFunction is set, using the latitude and
     * longitude extras; a missing extra reads as 0, which add_in_out_details rejects. The flag is
     * reset either way, so one request punches at most once.
     */
    BroadcastReceiver localBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                if (progressRunnable != null && pdCanceller != null) {
                    pdCanceller.removeCallbacks(progressRunnable);
                }

                if (callAddInOutFunction) {
                    // Closes the "Getting your current location" dialog before add_in_out_details
                    // puts its own dialog into the same field.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    double latitude = intent.getDoubleExtra("latitude", 0);
                    double longitude = intent.getDoubleExtra("longitude", 0);
                    add_in_out_details(latitude, longitude);
                    callAddInOutFunction = false;
                } else {
                    callAddInOutFunction = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Recreates the shared gpsTracker, then reads the last location from the shared
     * getLocationUsingGoogleApi. If that gives nothing, it replaces the object with a new one and,
     * while the fix is still zero, tries once more. A non-zero fix held from before is kept when
     * no new one is available.
     */
    public void getLocation() {
        gpsTracker = new GPSTracker(getActivity());
        if (getLocationUsingGoogleApi != null && getLocationUsingGoogleApi.canGetLocation() && getLocationUsingGoogleApi.getLocation() != null) {
            latitude = getLocationUsingGoogleApi.getLocation().getLatitude();
            longitude = getLocationUsingGoogleApi.getLocation().getLongitude();
        } else {
            getLocationUsingGoogleApi = new GetLocationUsingGoogleApi(getActivity(), getActivity());
        }

        if (latitude == 0 || longitude == 0) {
            if (getLocationUsingGoogleApi != null && getLocationUsingGoogleApi.canGetLocation() && getLocationUsingGoogleApi.getLocation() != null) {
                latitude = getLocationUsingGoogleApi.getLocation().getLatitude();
                longitude = getLocationUsingGoogleApi.getLocation().getLongitude();
            } else {
                getLocationUsingGoogleApi = new GetLocationUsingGoogleApi(getActivity(), getActivity());
            }
        }
    }

    /**
     * Shows the location wait dialog. If it is still showing after locationTryTimeout seconds, it
     * closes the dialog, retakes getLocation and passes the result to utilities.broadcastLocation.
     * If the receiver runs before the timeout, it removes the runnable and this fallback never
     * runs.
     */
    private void showDialog() {
        final Context mContext = getActivity();
        dialog = new ProgressDialog(mContext);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Getting your current location..!");
        dialog.setCancelable(false);
        dialog.show();

        progressRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();

                        getLocation();
                        utilities.broadcastLocation(mContext, latitude, longitude);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        pdCanceller = new Handler();
        pdCanceller.postDelayed(progressRunnable, locationTryTimeout * 1000);
    }

    /**
     * Starts a punch: it registers the receiver for Utilities.ACTION_LOCATION_CHANGED, shows the
     * timed dialog, then asks the shared getLocationUsingGoogleApi for location updates.
     */
    private void refreshLocation() {
        try {
            // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app.
            ContextCompat.registerReceiver(getActivity(), localBroadcastReceiver, new IntentFilter(Utilities.ACTION_LOCATION_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showDialog();
        // The static counters and the flag on GetLocationUsingGoogleApi are reset before each
        // request.
        GetLocationUsingGoogleApi.locationCallCount = 0;
        GetLocationUsingGoogleApi.locationRequestCount = 0;
        GetLocationUsingGoogleApi.checkLocationForCount = true;
        getLocationUsingGoogleApi.mRequestLocationUpdates();
    }


    /**
     * Holds the views of one list_item_pin_location row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_owner, tv_name;
        public ImageView imgPinLocation;
        LinearLayout ll_add_remark, ll_edit;

        public MyViewHolder(View view) {
            super(view);

            imgPinLocation = view.findViewById(R.id.imgPinLocation);
            tv_owner = view.findViewById(R.id.tv_owner);
            tv_name = view.findViewById(R.id.tv_name);

            ll_edit = view.findViewById(R.id.ll_edit);
            ll_add_remark = view.findViewById(R.id.ll_add_remark);
        }
    }

    /**
     * Binds outletList to rows. Each row can open the outlet-details screen, and opens the
     * add-remark screen only when the outlet lies within its defined radius.
     */
    class Outlet_Details_Adapter extends RecyclerView.Adapter<MyViewHolder> {

        List<OutletDetails> outletDetailsList;

        public Outlet_Details_Adapter(List<OutletDetails> outletDetails) {
            super();
            this.outletDetailsList = outletDetails;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_pin_location, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The click listeners capture this position and read outletDetailsList.get(position)
            // when tapped.
            final OutletDetails outletDetails = outletDetailsList.get(position);

            final String outlet_name = outletDetails.getFldOutletName();
            final String outlet_manager = outletDetails.getFldOutletPerson();
            final String outlet_address = outletDetails.getFldOutletCity();
            final String outlet_state = outletDetails.getFldName();
            final String definedRadius = outletDetails.getDefinedRadius();
            final String outletDistance = outletDetails.getOutletDistance();
            double dblDefinedRadius = 0, dblOutletDistance = 0;

            // Both values are parsed in one try. If the radius fails to parse, both stay 0. If
            // only the distance fails, the radius is kept and the distance stays 0.
            try {
                dblDefinedRadius = Double.parseDouble(definedRadius);
                dblOutletDistance = Double.parseDouble(outletDistance);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            holder.tv_owner.setText(outlet_manager);
            holder.tv_name.setText(outlet_name);
            // When punched in, this opens the outlet-details screen with the outlet as "list" and
            // "is_update" "yes", after clearing the search box and startLimit. Otherwise it offers
            // a punch-in dialog that cannot be dismissed by tapping outside it.
            holder.ll_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isAttend) {
                        Bundle bundle = new Bundle();

                        bundle.putParcelable("list", outletDetailsList.get(position));
                        bundle.putString("is_update", "yes");

                        atv_dealer_name.setText("");

                        startLimit = 0;

                        Fragment_Outlet_Details fragment = new Fragment_Outlet_Details();
                        fragment.setArguments(bundle);
                        atv_dealer_name.setText("");
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(R.id.content_frame, fragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                    else{
                        DialogInterface.OnClickListener dialogClickListener =
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                callAddInOutFunction = true;
                                                refreshLocation();

                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:

                                        }
                                    }
                                };
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(getActivity());
                        builder.setMessage("Currently You don't have done IN Punch, Do it Now?").setPositiveButton("IN", dialogClickListener)
                                .setNegativeButton("Later", dialogClickListener).setCancelable(false).setTitle("Exit").show();
                    }
                }
            });

            // Worked examples: radius "100" and distance "80" give 100 ≥ 80, so the pin shows and
            // the remark opens. Radius "100" and distance "250" hide the pin. If both strings fail
            // to parse, 0 ≥ 0 shows the pin.
            if (dblDefinedRadius >= dblOutletDistance) {
                holder.imgPinLocation.setVisibility(View.VISIBLE);
                holder.ll_add_remark.setClickable(true);
                holder.ll_add_remark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(isAttend) {
                            // The remark screen receives outlet_id and this fragment's current
                            // fix, so a zero fix stops here with a toast.
                            if (latitude != 0 && longitude != 0) {
                                String outlet_id = outletDetails.getFldOutletId();
                                Bundle bundle = new Bundle();

                                bundle.putString("outlet_id", outlet_id);
                                bundle.putDouble("latitude", latitude);
                                bundle.putDouble("longitude", longitude);

                                Fragment_Add_Remark fragment = new Fragment_Add_Remark();
                                fragment.setArguments(bundle);
                                atv_dealer_name.setText("");

                                FragmentManager fm = getFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                ft.replace(R.id.content_frame, fragment);
                                ft.addToBackStack(null);
                                ft.commit();
                            } else {
                                Toast.makeText(getActivity(), "Please check your GPS connection and try again..!", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            DialogInterface.OnClickListener dialogClickListener =
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    callAddInOutFunction = true;
                                                    refreshLocation();

                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:

                                            }
                                        }
                                    };
                            AlertDialog.Builder builder =
                                    new AlertDialog.Builder(getActivity());
                            builder.setMessage("Currently You don't have done IN Punch, Do it Now?").setPositiveButton("IN", dialogClickListener)
                                    .setNegativeButton("Later", dialogClickListener).setCancelable(false).setTitle("Exit").show();
                        }
                    }
                });
            } else {
                holder.imgPinLocation.setVisibility(View.GONE);
                holder.ll_add_remark.setClickable(false);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes every row its own view type, so RecyclerView reuses a
            // holder only for the same position.
            return position;
        }

        @Override
        public int getItemCount() {
            // A null list counts as no rows.
            return outletDetailsList != null ? outletDetailsList.size() : 0;
        }
    }
}
