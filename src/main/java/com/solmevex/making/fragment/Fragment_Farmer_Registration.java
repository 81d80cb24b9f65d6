/*
 * Shows a form that registers a farmer. When the arguments bundle holds a FarmerDetails and
 * is_update "yes", the same form edits that farmer instead. On creation it loads four sets of data
 * over Volley: crops, irrigation types and products; person categories; and states. Choosing a
 * state loads its districts, each carrying its own taluka list, and choosing a district fills the
 * taluka spinner from that list. Crops (each with an acreage) and products are chosen in two
 * multi-select dialogs, whose marks live in SparseBooleanArrays keyed by list position and whose
 * OK buttons build the id strings that are sent later. Submit validates the fields, registers a
 * receiver for Utilities.ACTION_LOCATION_CHANGED, requests location updates and starts a timeout;
 * the first location broadcast then sends the add or update request. In edit mode each loader
 * selects the farmer's saved values once its data arrives.
 */
package com.solmevex.making.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solmevex.ClassGlobal;
import com.solmevex.R;
import com.solmevex.making.activity.Act_Home;
import com.solmevex.model.CropDetails;
import com.solmevex.model.FarmerDetails;
import com.solmevex.model.IrrigationDetails;
import com.solmevex.model.Model_Spinner_District;
import com.solmevex.model.Model_Spinner_State;
import com.solmevex.model.Model_Spinner_Taluka;
import com.solmevex.model.PersonCategory;
import com.solmevex.model.ProductDetails;
import com.solmevex.utils.Class_ConnectionDetector;
import com.solmevex.utils.GetLocationUsingGoogleApi;
import com.solmevex.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All form state lives in fields that the spinner listeners, Volley callbacks, dialogs and
 * location receivers share. The nested static adapters write straight into SparseBooleanArray
 * instances held by this fragment.
 */
public class Fragment_Farmer_Registration extends Fragment {

    EditText et_name,et_address,et_mobile_no,et_village,et_mobile_no2,et_email,et_product_used;
    Button btn_submit;
    View rootview;
    // Global Variable..
    String user_name,user_id = "0",is_update;
    private ArrayAdapter<Model_Spinner_State> arrayadapter_state;
    Spinner spinner_dist_name;
    private ArrayAdapter<Model_Spinner_District> arrayadapter_district;
    Spinner spinner_taluka_name,spinner_spicial_person_cate,spinner_irrigation,spinner_state_name;
    private ArrayAdapter<Model_Spinner_Taluka> arrayadapter_taluka;
    private ArrayAdapter<PersonCategory> categoryArrayAdapter;
    boolean is_autoselected = false;
    TextView tvCrop,tvProduct;
    FrameLayout xml_farmer_registration;
    /**
     * The location-wait dialog created by showDialog. Both location receivers and the timeout
     * runnable dismiss it, and the runnable uses isShowing() to tell whether a receiver has
     * already run.
     */
    ProgressDialog dialog;
    ProgressBar progressBar_ajax,progressBar;

    // Arraylist...
    ArrayList<CropDetails> arrayListCropDetails = new ArrayList<>();
    /**
     * These lists back the adapters built in init and the recycler adapters of the two pickers.
     * Clearing and refilling them, followed by notifyDataSetChanged, updates what the spinners and
     * dialogs show without building new adapters.
     */
    ArrayList<IrrigationDetails> arrayListIrrigationDetails = new ArrayList<>();
    ArrayList<ProductDetails> arrayListproductDetails = new ArrayList<>();
    /**
     * Each Model_Spinner_District carries its own taluka list, and talukaList is copied from
     * whichever district is selected. Row 0 of every one of these lists is a placeholder whose id
     * is "0".
     */
    private ArrayList<Model_Spinner_District> districtList = new ArrayList<>();
    private ArrayList<Model_Spinner_Taluka> talukaList = new ArrayList<>();
    private ArrayList<Model_Spinner_State> stateList = new ArrayList<>();

    // Strings..
    String str_farmer_name, str_mobile_no,str_mobile_no2, str_address,str_email
            ,str_village,str_district="",str_taluka="",strSpecialPersonCategory="",str_farmer_id="";

    String str_remark="";
    String specialSPersonCategory;

    Class_ConnectionDetector cd;
    /**
     * Set true when a submit starts waiting for a location. Each receiver sends the form only
     * while the flag is true and then clears it, so a second location broadcast after the first
     * does not send the form again.
     */
    boolean callSubmitFunction = false;
    /**
     * In edit mode this holds the farmer's original state id from the bundle.
     * ParseJSON_District_taluka compares it with fld_farmer_state, which the state spinner
     * overwrites, to tell whether the user has picked a different state since.
     */
    String str_state = "";
    EditText etRemark;
    /**
     * Id of the chosen person category, taken from the bundle in edit mode and replaced by the
     * category spinner listener. The submit check rejects both "" and the placeholder id "0".
     */
    String str_spicial_personcate = "";
    FarmerDetails farmerDetails;

    // Edit..
    String fld_farmer_id,fld_farmer_name,fld_farmer_address,fld_farmer_mobile,fld_farmer_mobile2
            ,fld_farmer_email,fld_farmer_state,fld_farmer_district,fld_farmer_taluka,fld_farmer_city,fld_crop_id,fld_acre
            ,fld_used_product,fld_irrigation_id,fld_product_id,fld_category_id,fld_remark;
    // Strings...
    String strOldFarmerName = "",str_name="",str_oldName="";

    private String regEx ="^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" +
            "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    ArrayList<PersonCategory> categoryArrayList = new ArrayList<>();
    /**
     * These positions persist between calls. setStateSelected and setTalukaSelected reuse the
     * previous value when no row matches the id they are given.
     */
    int selectedStatePosition = 0,selectedDistrictPosition=0,selectedTalukaPosition=0,selectedPersonCategoryPosition=0;

    private ArrayAdapter<FarmerDetails> farmerDetailsArrayAdapter;
    private ArrayList<FarmerDetails> farmerList = new ArrayList<>();
    /**
     * The best known location, filled by getLocation. Only the submit timeout runnable uses it, as
     * the fallback it broadcasts; the requests themselves send the coordinates carried by the
     * broadcast.
     */
    double latitude;
    double longitude;
    Utilities utilities;
    /**
     * Keys are row positions in arrayListCropDetails (and arrayListproductDetails for the product
     * array), with value true for checked rows. Unchecking deletes the key, so size() counts the
     * checked rows, and that count is what submit checks. The field is replaced by OK (the
     * adapter's array), by Cancel (the clone taken at opening) and by setCropSelected or
     * setProductSelected.
     */
    private SparseBooleanArray sparseBooleanArrayCrop = new SparseBooleanArray();
    private SparseBooleanArray sparseBooleanArrayProduct = new SparseBooleanArray();
    // The marks as each picker opened, for its Cancel to put back.
    private SparseBooleanArray cropMarksAtOpening, productMarksAtOpening;
    /**
     * selectedCropId and selectedAcers are comma-joined in the same row order; for example "3,7"
     * pairs with "2,1.5". Together with selectedProductId they are rebuilt only by the pickers' OK
     * handlers and by setCropSelected or setProductSelected, and they are sent exactly as built.
     */
    String selectedCropId = "",selectedAcers = "",selectedProductId="",districtName,talukaName,stateName;
    /**
     * selectedIrrigationId starts as "0", the placeholder row's id. The irrigation spinner
     * listener replaces it with the chosen row's id.
     */
    String strIrrigationId = "",selectedIrrigationId = "0";
    String currentProductUsed = "";
    /**
     * Seconds to wait for a location after Submit, read from the "locationTryTimeout" preference
     * with a default of 30. showDialog multiplies it by 1000, so the default wait is 30000 ms.
     */
    int locationTryTimeout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_farmer_registration, container, false);
        Bundle bundle = getArguments();

        // getLocation runs first so that latitude and longitude already hold a value for any later
        // submit timeout. init then binds the views and queues the startup loads.
        getLocation();
        init();

        // The bundle is read after init has queued the requests. Volley delivers its responses on
        // the main thread in a later turn, so the fld_ values and is_update are already set when
        // the loaders' edit-mode branches read them.
        if (bundle != null){
            farmerDetails = bundle.getParcelable("list");
            if (farmerDetails != null){
                fld_farmer_id = farmerDetails.getFarmerId();
                // str_farmer_id is the value the update request sends as "farmerID".
                str_farmer_id = fld_farmer_id;
                fld_farmer_name = farmerDetails.getFld_farmer_name();
                fld_farmer_address = farmerDetails.getFld_address();
                fld_farmer_mobile = farmerDetails.getFld_mobile_no();
                fld_farmer_mobile2 = farmerDetails.getFld_mobile_no2();
                fld_farmer_email = farmerDetails.getFld_email();
                fld_farmer_state = farmerDetails.getState_id();
                str_state = fld_farmer_state;
                fld_farmer_district = farmerDetails.getDist_id();
                // str_district and str_taluka are the values both requests send. They start as the
                // saved ids, and the district and taluka spinner listeners overwrite them.
                str_district = fld_farmer_district;
                fld_farmer_taluka = farmerDetails.getTaluka_id();
                str_taluka = fld_farmer_taluka;
                fld_farmer_city = farmerDetails.getVillage();
                fld_crop_id = farmerDetails.getCrop_id();
                fld_acre = farmerDetails.getAcre();
                fld_used_product = farmerDetails.getCurrent_product_used();
                fld_irrigation_id = farmerDetails.getIrrigation_id();
                fld_product_id = farmerDetails.getProduct_id();
                fld_category_id = farmerDetails.getFld_category_id();
                str_spicial_personcate = fld_category_id;
                // is_update is read only when a FarmerDetails was present, so an argument without
                // one leaves the form in add mode.
                is_update = bundle.getString("is_update");
            }
        }

        // The button text also serves as the mode flag: the submit handler registers the update
        // receiver only when the text equals "UPDATE". Spinners and the crop and product labels
        // are not filled here; each loader selects the saved values when its data arrives.
        if (is_update != null && is_update.equals("yes")){
            btn_submit.setText("UPDATE");
            et_mobile_no.setText(fld_farmer_mobile);
            et_mobile_no2.setText(fld_farmer_mobile2);
            et_address.setText(fld_farmer_address);
            et_product_used.setText(fld_used_product);
            et_village.setText(fld_farmer_city);
            et_email.setText(fld_farmer_email);
            et_name.setText(fld_farmer_name);
        }else {
            btn_submit.setText("SUBMIT");
        }

        return rootview;
    }
    /**
     * Needs rootview already inflated and an attached activity. It binds the views, seeds the
     * placeholder rows, queues the startup loads and wires every listener and button.
     */
    private void init() {
        // Makes the host activity's shared app bar, logo and menu visible while this form is
        // shown.
        ClassGlobal.ll_appbar.setVisibility(View.VISIBLE);
        LinearLayout ll_logo = getActivity().findViewById(R.id.ll_logo);
        LinearLayout ll_menu = getActivity().findViewById(R.id.ll_menu);
        ll_menu.setVisibility(View.VISIBLE);
        ll_logo.setVisibility(View.VISIBLE);
        progressBar_ajax=rootview.findViewById(R.id.progressBar_ajax);
        progressBar=progressBar_ajax;
        // Reads the same "OASIS" preferences that the success handlers later write lastLatitude
        // and lastLongitude into.
        SharedPreferences sh = getActivity().getSharedPreferences("OASIS", Context.MODE_PRIVATE);
        user_id = sh.getString("user_id", "");
        user_name = sh.getString("user_name", "");
        locationTryTimeout= sh.getInt("locationTryTimeout", 30);
        utilities = new Utilities(getActivity());
        xml_farmer_registration = rootview.findViewById(R.id.xml_farmer_registration);
        cd = new Class_ConnectionDetector(getActivity());
        arrayadapter_state = new ArrayAdapter<Model_Spinner_State>(getActivity(), R.layout.spinner_dropdown, stateList);

        arrayadapter_district = new ArrayAdapter<Model_Spinner_District>(getActivity(), R.layout.spinner_dropdown, districtList);

        arrayadapter_taluka = new ArrayAdapter<Model_Spinner_Taluka>(getActivity(), R.layout.spinner_dropdown, talukaList);

        categoryArrayAdapter = new ArrayAdapter<PersonCategory>(getActivity(), R.layout.spinner_dropdown, categoryArrayList);
        // Every spinner list starts with a row whose id is "0". The submit checks treat id "0" as
        // nothing chosen.
        categoryArrayList.add(new PersonCategory("0","Select Person Category"));
        arrayAdapterProductDetails = new ArrayAdapter<ProductDetails>(getActivity(), R.layout.spinner_dropdown, arrayListproductDetails);
        arrayAdapterCropDetails = new ArrayAdapter<CropDetails>(getActivity(), R.layout.spinner_dropdown, arrayListCropDetails);

        arrayAdapterIrrigationDetails = new ArrayAdapter<IrrigationDetails>(getActivity(), R.layout.spinner_dropdown, arrayListIrrigationDetails);
        // add() writes into arrayListIrrigationDetails, the adapter's backing list.
        // getCropAndIrigationDetails later clears that list and adds its own placeholder.
        arrayAdapterIrrigationDetails.add(new IrrigationDetails("0","Select Irrigation Type"));

        farmerDetailsArrayAdapter = new ArrayAdapter<FarmerDetails>(getActivity(), R.layout.custom_drop_down);

        et_name = rootview.findViewById(R.id.et_farmer_name);
        et_address = rootview.findViewById(R.id.et_address);
        et_mobile_no = rootview.findViewById(R.id.et_mobile_no);
        et_mobile_no2 = rootview.findViewById(R.id.et_mobile_no2);
        et_village = rootview.findViewById(R.id.et_village);
        et_email = rootview.findViewById(R.id.et_email);

        et_product_used = rootview.findViewById(R.id.et_product_used);
        spinner_spicial_person_cate  = rootview.findViewById(R.id.spinner_spicial_person_cate);
        spinner_irrigation  = rootview.findViewById(R.id.spinner_irrigation);
        spinner_dist_name = rootview.findViewById(R.id.spinner_dist_name);
        spinner_taluka_name = rootview.findViewById(R.id.spinner_taluka_name);
        spinner_state_name = rootview.findViewById(R.id.spinner_state_name);

        tvCrop = rootview.findViewById(R.id.tvCrop);
        tvProduct = rootview.findViewById(R.id.tvProduct);
        etRemark = rootview.findViewById(R.id.et_remark);
        btn_submit = rootview.findViewById(R.id.btn_submit);

        // The district, state and taluka adapters are rebuilt over the same lists, with
        // spinner_dropdown as the drop-down layout. These are the adapters bound to the spinners
        // just below.
        arrayadapter_district = new ArrayAdapter<Model_Spinner_District>(getActivity(), R.layout.spinner_dropdown, districtList);
        arrayadapter_district.setDropDownViewResource(R.layout.spinner_dropdown);
        arrayadapter_state = new ArrayAdapter<Model_Spinner_State>(getActivity(), R.layout.spinner_dropdown, stateList);
        arrayadapter_state.setDropDownViewResource(R.layout.spinner_dropdown);
        ArrayList<Model_Spinner_Taluka> talulkaDefault = new ArrayList<>();
        talulkaDefault.add(new Model_Spinner_Taluka("0","Select Taluka"));
        // The district placeholder carries its own one-row taluka list, so selecting it leaves
        // only "Select Taluka" in the taluka spinner.
        districtList.clear();
        districtList.add(new Model_Spinner_District("0","Select District",talulkaDefault));

        stateList.clear();
        stateList.add(new Model_Spinner_State("0","Select State"));

        arrayadapter_taluka = new ArrayAdapter<Model_Spinner_Taluka>(getActivity(), R.layout.spinner_dropdown, talukaList);
        arrayadapter_taluka.setDropDownViewResource(R.layout.spinner_dropdown);

        spinner_state_name.setAdapter(arrayadapter_state);
        spinner_dist_name.setAdapter(arrayadapter_district);
        spinner_taluka_name.setAdapter(arrayadapter_taluka);
        spinner_spicial_person_cate.setAdapter(categoryArrayAdapter);
        spinner_irrigation.setAdapter(arrayAdapterIrrigationDetails);

        // The three loads run in parallel, each behind its own non-cancelable progress dialog.
        // With no connection the spinners keep only their placeholder rows and both pickers open
        // empty.
        if (cd.isConnectingToInternet()){
            getCropAndIrigationDetails();
            getPersonCategory();
            getState();
        } else
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();

        // The three fields now point to new adapters over the same lists, while the spinners keep
        // the ones bound above. Later setAdapter calls install the new ones: the state loader
        // (which builds its own), the district listener (for taluka) and the district parser.
        arrayadapter_district = new ArrayAdapter<Model_Spinner_District>(getActivity(), R.layout.spinner_dropdown, districtList);
        arrayadapter_taluka = new ArrayAdapter<Model_Spinner_Taluka>(getActivity(), R.layout.spinner_dropdown, talukaList);
        arrayadapter_state = new ArrayAdapter<Model_Spinner_State>(getActivity(), R.layout.spinner_dropdown, stateList);

        spinner_spicial_person_cate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the selected item rather than the position argument. Selecting the
                // placeholder sets the id to "0", which submit rejects.
                PersonCategory category = (PersonCategory) spinner_spicial_person_cate.getSelectedItem();
                str_spicial_personcate = category.getFld_category_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_irrigation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The null check skips the case where the spinner holds no item, for example when
                // the loader cleared the list because irrigationDetailsData was missing.
                IrrigationDetails irrigationDetails = (IrrigationDetails) spinner_irrigation.getSelectedItem();
                if (irrigationDetails != null){
                    selectedIrrigationId = irrigationDetails.getFld_id();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tvCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is passed in so that the dialog's OK handler writes the joined crop
                // names into it.
                openMultySelectionDialog(tvCrop);
            }
        });

        tvProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMultySelectionDialogProduct(tvProduct);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies every text field at the moment of the press. The request builders read
                // these copies later, so edits typed while waiting for a location are not sent.
                str_remark = etRemark.getText().toString().trim();
                str_farmer_name = et_name.getText().toString().trim();
                str_address = et_address.getText().toString().trim();
                str_mobile_no = et_mobile_no.getText().toString().trim();
                str_mobile_no2 = et_mobile_no2.getText().toString().trim();
                str_village = et_village.getText().toString().trim();
                str_email = et_email.getText().toString().trim();
                currentProductUsed = et_product_used.getText().toString().trim();
                str_oldName = "";

                // Each spinner id defaults to "0" when nothing is selected, which the checks below
                // treat as unselected.
                String state = "0";
                Model_Spinner_State state_name = (Model_Spinner_State) spinner_state_name.getSelectedItem();
                if (state_name != null)
                    state = state_name.getState_id();

                String dist = "0";
                Model_Spinner_District dist_name = (Model_Spinner_District) spinner_dist_name.getSelectedItem();
                if (dist_name != null)
                    dist = dist_name.getDistrict_id();

                String taluka = "0";
                Model_Spinner_Taluka taluka_name = (Model_Spinner_Taluka) spinner_taluka_name.getSelectedItem();
                if (taluka_name != null)
                    taluka = taluka_name.getTaluka_id();


                // The checks run in order and stop at the first failure, showing a single toast.
                // The mobile number needs at least 10 characters, so "98765" (length 5) fails. The
                // alternate number and the email are optional but are checked when not empty.
                if (str_farmer_name.length() == 0) {
                    Toast.makeText(getActivity(), "Please Enter Farmer Name", Toast.LENGTH_LONG).show();
                    et_name.requestFocus();
                } else if (str_address.length() == 0) {
                    Toast.makeText(getActivity(), "Please Enter Address", Toast.LENGTH_LONG).show();
                    et_address.requestFocus();
                } else if (str_mobile_no.length() < 10) {
                    Toast.makeText(getActivity(), "Please Enter Valid Mobile No.", Toast.LENGTH_LONG).show();
                    et_mobile_no.requestFocus();
                }else if (str_mobile_no2.length() > 0 && str_mobile_no2.length() < 10) {
                    Toast.makeText(getActivity(), "Please Enter Valid Alternate Mobile No.", Toast.LENGTH_LONG).show();
                    et_mobile_no2.requestFocus();
                } else if (str_email.length() > 0  && !str_email.matches(regEx)) {
                    Toast.makeText(getActivity(), "Please Enter Valid Email Id.!", Toast.LENGTH_LONG).show();
                    et_email.requestFocus();
                } else if (str_village.length() == 0) {
                    et_village.requestFocus();
                    Toast.makeText(getActivity(), "Please Enter Village Name", Toast.LENGTH_LONG).show();
                } else if (state != null && state.equals("0")) {
                    Toast.makeText(getActivity(), "Please Select State", Toast.LENGTH_LONG).show();
                } else if (dist != null && dist.equals("0")) {
                    Toast.makeText(getActivity(), "Please Select District", Toast.LENGTH_LONG).show();
                } else if (taluka != null && taluka.equals("0")) {
                    Toast.makeText(getActivity(), "Please Select Taluka", Toast.LENGTH_LONG).show();
                } else if (str_spicial_personcate.length() == 0 || str_spicial_personcate.equals("0")) {
                        Toast.makeText(getActivity(), "Please Select Person Category", Toast.LENGTH_LONG).show();
                } else if (sparseBooleanArrayCrop.size() == 0) {
                    Toast.makeText(getActivity(), "Please Select Crop", Toast.LENGTH_LONG).show();
                }
                else if (sparseBooleanArrayProduct.size() == 0) {
                    Toast.makeText(getActivity(), "Please Select Products(उत्पादने)", Toast.LENGTH_LONG).show();
                }
                else if (str_remark.length() == 0) {
                        Toast.makeText(getActivity(), "Please Enter Remark", Toast.LENGTH_LONG).show();
                        etRemark.requestFocus();
                } else if (cd.isConnectingToInternet()) {
                    // Only one of the two receivers is registered per press. The try blocks let
                    // the flow continue even if registration throws.
                    if (btn_submit.getText().equals("UPDATE"))
                        try {
                            getActivity().registerReceiver(localBroadcastReceiverUpdate,
                                    new IntentFilter(Utilities.ACTION_LOCATION_CHANGED));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    else
                        try {
                            getActivity().registerReceiver(localBroadcastReceiver,
                                    new IntentFilter(Utilities.ACTION_LOCATION_CHANGED));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    // The receiver is registered and the wait dialog shown before updates are
                    // requested. callSubmitFunction is set in the same main-thread turn, so the
                    // receiver, which runs on the main thread, sees it true. The three static
                    // fields of GetLocationUsingGoogleApi are reset before mRequestLocationUpdates
                    // is called.
                    showDialog();
                    GetLocationUsingGoogleApi.locationCallCount = 0;
                    GetLocationUsingGoogleApi.locationRequestCount = 0;
                    GetLocationUsingGoogleApi.checkLocationForCount = true;
                    Act_Home.getLocationUsingGoogleApi.mRequestLocationUpdates();
                    callSubmitFunction = true;
                } else
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        });


        spinner_dist_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Choosing a district refills talukaList from that district's own list
                    // (placeholder first), then rebinds the taluka spinner so the new rows show.
                    Model_Spinner_District district = (Model_Spinner_District) spinner_dist_name.getSelectedItem();
                    if (district != null) {
                        str_district = district.getDistrict_id();
                        talukaList.clear();
                        talukaList.addAll(district.getTalukaList());
                        arrayadapter_taluka.notifyDataSetChanged();
                        spinner_taluka_name.setAdapter(arrayadapter_taluka);
                    }
                    // In edit mode the saved taluka is reselected after every district change. The
                    // loop selects the row whose id equals fld_farmer_taluka, but only when the
                    // adapter actually has that position.
                    if (is_update != null && is_update.equals("yes")){
                        setTalukaSelected(fld_farmer_taluka);
                        for (int k = 0; k < talukaList.size(); k++) {
                            Model_Spinner_Taluka taluka = talukaList.get(k);
                            String taluka_id = taluka.getTaluka_id();
                            if (fld_farmer_taluka.equals(taluka_id)) {
                                if (spinner_taluka_name.getAdapter().getCount() > k) {
                                    spinner_taluka_name.setSelection(k, false);
                                }
                            }
                        }

                    }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner_taluka_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // str_taluka becomes the id sent as "taluka". The placeholder sets it to "0",
                // which the submit check rejects.
                Model_Spinner_Taluka taluka = (Model_Spinner_Taluka) spinner_taluka_name.getSelectedItem();
                if (taluka != null)
                    str_taluka = taluka.getTaluka_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner_state_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A real state writes its id into fld_farmer_state, which is sent as "state", and
                // loads its districts. The placeholder, or no selection, resets districtList to
                // the single placeholder district and empties talukaList.
                Model_Spinner_State state = (Model_Spinner_State) spinner_state_name.getSelectedItem();
                if (state != null && !state.getState_id().equals("0")) {
                    fld_farmer_state = state.getState_id();
                    get_district_taluka(fld_farmer_state);
                } else {
                    districtList.clear();
                    talukaList.clear();
                    ArrayList<Model_Spinner_Taluka> talulkaDefault = new ArrayList<>();
                    talulkaDefault.add(new Model_Spinner_Taluka("0","Select Taluka"));
                    districtList.clear();
                    districtList.add(new Model_Spinner_District("0","Select District",talulkaDefault));
                    spinner_dist_name.setAdapter(arrayadapter_district);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Add-mode receiver, registered by the submit handler when the button reads "SUBMIT". It turns
     * the first location broadcast after a press into an add request.
     */
    BroadcastReceiver localBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A location arrived, so the pending timeout runnable is removed and will not
                // broadcast a fallback as well.
                if(progressRunnable!=null && pdCanceller!=null) {
                    pdCanceller.removeCallbacks(progressRunnable);
                }
                if (callSubmitFunction) {
                    if(dialog!=null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Missing extras give 0, and submit_farmer_details turns a 0 coordinate into
                    // the location error dialog instead of a request.
                    double latitude = intent.getDoubleExtra("latitude", 0);
                    double longitude = intent.getDoubleExtra("longitude", 0);
                    submit_farmer_details(latitude, longitude);
                    callSubmitFunction = false;
                } else
                    callSubmitFunction = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Edit-mode counterpart of localBroadcastReceiver. It calls update_farmer_details and is
     * registered only when the button reads "UPDATE".
     */
    BroadcastReceiver localBroadcastReceiverUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if(progressRunnable!=null && pdCanceller!=null) {
                    pdCanceller.removeCallbacks(progressRunnable);
                }
                if (callSubmitFunction) {
                    if(dialog!=null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    double latitude = intent.getDoubleExtra("latitude", 0);
                    double longitude = intent.getDoubleExtra("longitude", 0);
                    update_farmer_details(latitude, longitude);
                    callSubmitFunction = false;
                } else
                    callSubmitFunction = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receiver fields are assigned once and never set to null, so both helpers run.
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // the helpers catch.
        if (localBroadcastReceiver != null)
            unregisterReceiver();
        if (localBroadcastReceiverUpdate != null)
            unregisterReceiverUpdate();
    }
    /**
     * The add request's callbacks also call this, so the receiver is already gone by the time a
     * response arrives. A second call from onDestroy then ends in the catch.
     */
    public void unregisterReceiver() {
        try {
            getActivity().unregisterReceiver(localBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterReceiverUpdate() {
        try {
            getActivity().unregisterReceiver(localBroadcastReceiverUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the server's states, taken as a JSON array of objects with fld_state_id and
     * fld_name, after the placeholder row from init. It rebuilds and rebinds an adapter on every
     * row, so the spinner ends up bound to one over the full list. Sends user_id.
     */
    private void getState() {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setTitle(R.string.app_name);
        progress.setMessage("Loading please wait..");
        progress.setCancelable(false);
        progress.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, ClassGlobal.Base_Url + "get_state", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress.dismiss();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            stateList.add(new Model_Spinner_State(jsonObject.getString("fld_state_id"),jsonObject.getString("fld_name")));
                            arrayadapter_state = new ArrayAdapter<Model_Spinner_State>(getActivity(), R.layout.spinner_dropdown, stateList);
                            arrayadapter_state.setDropDownViewResource(R.layout.spinner_dropdown);
                            spinner_state_name.setAdapter(arrayadapter_state);
                        }

                        // fld_farmer_state is set here in edit mode. Selecting it fires the state
                        // listener, which loads that state's districts.
                        if (fld_farmer_state != null && !fld_farmer_state.equals(""))
                            setStateSelected(fld_farmer_state);
                    }
                } catch (JSONException e){ e.printStackTrace(); }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progress.dismiss();
                // getState is called only from init, so after a failure the list keeps just the
                // placeholder and the state check keeps failing until the fragment is created
                // again.
                Toast.makeText(getActivity(), "Internal server error..!\nPlease try agin..!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                return params;
            }
        };
        // Every request here uses a 25000 ms initial timeout with Volley's default retry count and
        // backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(25000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ClassGlobal.getRequestQueue(getActivity()).add(strReq);
    }

    /**
     * Appends categories after the "0" placeholder, reading fld_category_id and fld_category_name
     * from each array entry. The request carries no parameters.
     */
    private void getPersonCategory() {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setTitle(R.string.app_name);
        progress.setMessage("Loading please wait..");
        progress.setCancelable(false);
        progress.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, ClassGlobal.Base_Url + "get_person_category", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress.dismiss();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            categoryArrayList.add(new PersonCategory(jsonObject.getString("fld_category_id"),jsonObject.getString("fld_category_name")));
                            categoryArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
                            spinner_spicial_person_cate.setAdapter(categoryArrayAdapter);
                        }
                        // The saved category is selected only after all rows are added, so its
                        // position exists in the adapter.
                        if (is_update != null && is_update.equals("yes"))
                              setSpecialCategorySelected(fld_category_id);
                    }
                } catch (JSONException e){ e.printStackTrace(); }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progress.dismiss();
                Toast.makeText(getActivity(), "Internal Server Error, \n Please Try Again..!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(25000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ClassGlobal.getRequestQueue(getActivity()).add(strReq);
    }

    /**
     * The parameter shadows the field of the same name. getParams reads the final parameter, so
     * the request carries the state id as it was when the call was made.
     */
    private void get_district_taluka(final String fld_farmer_state) {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setTitle(R.string.app_name);
        progress.setMessage("Loading please wait..");
        progress.setCancelable(false);
        progress.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, ClassGlobal.Base_Url + "get_district_taluka",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progress.dismiss();
                        ParseJSON_District_taluka(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progress.dismiss();
                // Unlike the other loaders, this error toast shows the VolleyError's own text.
                Toast.makeText(getActivity(), volleyError.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("state_id", fld_farmer_state);
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(25000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ClassGlobal.getRequestQueue(getActivity()).add(strReq);
    }

    /**
     * Expects an array of districts, each with fld_dist_id, fld_dist_name and a "taluka" array of
     * fld_taluka_id and fld_name entries. For example, two districts with 3 and 4 talukas give a
     * districtList of 3 rows, with taluka lists of 4 and 5 rows, since a placeholder comes first
     * at both levels. An empty array leaves districtList as it was. Any exception stops parsing,
     * keeping the districts added so far.
     */
    private void ParseJSON_District_taluka(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0){
                districtList.clear();
                ArrayList<Model_Spinner_Taluka> talulkaDefault = new ArrayList<>();
                talulkaDefault.add(new Model_Spinner_Taluka("0","Select Taluka"));
                districtList.add(new Model_Spinner_District("0","Select District",talulkaDefault));
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    JSONArray talukaJsonArray = object.getJSONArray("taluka");
                    ArrayList<Model_Spinner_Taluka> talulkaArray = new ArrayList<>();
                    talulkaArray.add(new Model_Spinner_Taluka("0","Select Taluka"));
                    for (int n=0;n<talukaJsonArray.length();n++){
                        talulkaArray.add(new Model_Spinner_Taluka(talukaJsonArray.getJSONObject(n).getString("fld_taluka_id"),talukaJsonArray.getJSONObject(n).getString("fld_name")));
                    }
                    districtList.add(new Model_Spinner_District(object.getString("fld_dist_id"),object.getString("fld_dist_name"),talulkaArray));
                }
            }
            Log.d("District List",districtList.toString());
            // Rebinding and notifying makes the spinner show the rebuilt list, since districtList
            // is the backing list of arrayadapter_district.
            spinner_dist_name.setAdapter(arrayadapter_district);
            arrayadapter_district.notifyDataSetChanged();
            // Selects the saved district, which through the district listener also selects the
            // saved taluka. Once the user has picked a state other than the original, the stored
            // taluka position is reset to 0.
            if (is_update != null && is_update.equals("yes")){
                    setDistrictSelected(fld_farmer_district);
                    if (!str_state.equals(fld_farmer_state))
                        selectedTalukaPosition = 0;
            }
            if (is_autoselected)
                setDistrictSelected(str_district);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the add request using the coordinates the location receiver passed in. Both the
     * success and error callbacks unregister the add receiver.
     */
    private void submit_farmer_details(final double latitud, final double longitud) {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setTitle(R.string.app_name);
        progress.setMessage("Loading please wait..");
        progress.setCancelable(false);
        progress.show();
        // A zero in either coordinate counts as no fix. No request is sent, and the user can press
        // Submit again.
        if(latitud==0.0 || longitud==0.0) {
            progress.dismiss();
            new AlertDialog.Builder(getActivity())
                    .setTitle("Unable to get Current Location.!")
                    .setMessage("Please check your GPS connection, Internet connection or Location Permissions. \nAllow all permissions then restart application and Try Again..!")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();
        } else {
            // Reads "status" from the JSON reply. Besides "success", only "already_exists_farmer"
            // and "already_exists_mobile_no" produce a message; any other status shows nothing,
            // and the form stays open.
            StringRequest strReq = new StringRequest(Request.Method.POST, ClassGlobal.Base_Url + "add_farmer_details", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progress.dismiss();
                    unregisterReceiver();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            // On success it calls utilities.truncateDatabase, stores the sent
                            // coordinates as floats for the next differenceByAndroid, reports
                            // success and pops this fragment off the back stack.
                            utilities.truncateDatabase();
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("OASIS", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putFloat("lastLatitude", (float) latitud);
                            editor.putFloat("lastLongitude", (float) longitud);
                            editor.commit();
                            Toast.makeText(getActivity(), "Record Submitted Successfully.!", Toast.LENGTH_SHORT).show();
                            getActivity().getFragmentManager().popBackStack();
                            try {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                // getCurrentFocus() can return null, and the resulting
                                // NullPointerException is caught so the success path still
                                // completes.
                                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (status.equals("already_exists_farmer")) {
                                Toast.makeText(getActivity(), "Farmer already exits.....!", Toast.LENGTH_SHORT).show();
                            } else if (status.equals("already_exists_mobile_no")) {
                                Toast.makeText(getActivity(), "Mobile No already exits.....!", Toast.LENGTH_SHORT).show();
                            }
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
                    unregisterReceiver();
                    Toast.makeText(getActivity(), "Internal Server Error..\nPlease Try Again..", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Location.distanceTo returns metres. The stored floats keep about 7
                    // significant digits, so for example 18.123456789 is read back as roughly
                    // 18.123457. Until a first success has stored lastLatitude, the request sends
                    // 0.0.
                    Location lastLocation = new Location("");
                    Location currentLocation = new Location("");
                    currentLocation.setLatitude(latitud);
                    currentLocation.setLongitude(longitud);
                    double difference = 0;
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("OASIS", Context.MODE_PRIVATE);
                    float lastLatitude = sharedPreferences.getFloat("lastLatitude", 0);
                    float lastLongitude = sharedPreferences.getFloat("lastLongitude", 0);
                    lastLocation.setLatitude(lastLatitude);
                    lastLocation.setLongitude(lastLongitude);
                    // Distance from the last submitted location, if there is one
                    if (lastLocation.getLatitude() != 0)
                        difference = lastLocation.distanceTo(currentLocation);

                    Map<String, String> params = new HashMap<String, String>();
                    // These keys use fld_ prefixes, while the update request sends unprefixed
                    // names such as farmer_name and mobile_no. Keep each set as it stands when
                    // editing either request.
                    params.put("locationHistoryString", utilities.getLocationRouteHistory());
                    params.put("fld_farmer_name", str_farmer_name);
                    params.put("fld_address", str_address);
                    params.put("user_id", user_id);
                    params.put("fld_category_id", str_spicial_personcate);
                    params.put("state", fld_farmer_state);
                    params.put("district", str_district);
                    params.put("taluka", str_taluka);
                    params.put("fld_mobile_no", str_mobile_no);
                    params.put("fld_mobile_no2", str_mobile_no2);
                    // fld_total_acre is always sent empty; the per-crop acreage goes in
                    // selectedAcers, in the same order as selectedCropId.
                    params.put("fld_total_acre", "");
                    params.put("fld_email_id", str_email);
                    params.put("fld_village", str_village);
                    params.put("selectedCropId",selectedCropId);
                    params.put("selectedAcers",selectedAcers);
                    params.put("selectedProductId",selectedProductId);
                    params.put("selectedIrrigationId",selectedIrrigationId);
                    params.put("currentProductUsed", currentProductUsed);
                    params.put("latitude", String.valueOf(latitud));
                    params.put("longitude", String.valueOf(longitud));
                    // The network and GPS readings from Act_Home.gpsTracker are sent alongside the
                    // coordinates that triggered the request.
                    params.put("networkLatitude", String.valueOf(Act_Home.gpsTracker.getNetworkLatitude()));
                    params.put("networkLongitude", String.valueOf(Act_Home.gpsTracker.getNetworkLongitude()));
                    params.put("gpsLatitude", String.valueOf(Act_Home.gpsTracker.getGPSLatitude()));
                    params.put("gpsLongitude", String.valueOf(Act_Home.gpsTracker.getGPSLongitude()));
                    params.put("differenceByAndroid", String.valueOf(difference));
                    params.put("remark", str_remark);
                    // geoAddress is built from the sent coordinates and is part of the add request
                    // only.
                    params.put("geoAddress", ClassGlobal.getGeoAddress(getActivity(),latitud,longitud));
                    return params;
                }
            };
            strReq.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ClassGlobal.getRequestQueue(getActivity()).add(strReq);
        }

    }

    /**
     * Mirrors submit_farmer_details, but posts to update_farmer_details with str_farmer_id as
     * "farmerID" and the update receiver. Among non-success statuses, only "error" shows a
     * message.
     */
    private void update_farmer_details(final double latitud,final double longitud) {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setTitle(R.string.app_name);
        progress.setMessage("Loading please wait..");
        progress.setCancelable(false);
        progress.show();
        if(latitud==0.0 || longitud==0.0) {
            progress.dismiss();
            new AlertDialog.Builder(getActivity())
                    .setTitle("Unable to get Current Location.!")
                    .setMessage("Please check your GPS connection, Internet connection or Location Permissions. \nAllow all permissions then restart application and Try Again..!")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();
        } else {
            StringRequest strReq = new StringRequest(Request.Method.POST, ClassGlobal.Base_Url + "update_farmer_details", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progress.dismiss();
                    unregisterReceiverUpdate();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            utilities.truncateDatabase();
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("OASIS", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putFloat("lastLatitude", (float) latitud);
                            editor.putFloat("lastLongitude", (float) longitud);
                            editor.commit();
                            Toast.makeText(getActivity(), "Record Updated Successfully.!", Toast.LENGTH_SHORT).show();
                            getActivity().getFragmentManager().popBackStack();
                            try {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (status.equals("error"))
                            Toast.makeText(getActivity(), "Not Updated", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Internal Server Error..\nPlease Try Again..", Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progress.dismiss();
                    unregisterReceiverUpdate();
                    Toast.makeText(getActivity(), "Internal Server Error..\nPlease Try Again..", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Location lastLocation = new Location("");
                    Location currentLocation = new Location("");
                    currentLocation.setLatitude(latitud);
                    currentLocation.setLongitude(longitud);
                    double difference = 0;
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("OASIS", Context.MODE_PRIVATE);
                    float lastLatitude = sharedPreferences.getFloat("lastLatitude", 0);
                    float lastLongitude = sharedPreferences.getFloat("lastLongitude", 0);
                    lastLocation.setLatitude(lastLatitude);
                    lastLocation.setLongitude(lastLongitude);
                    // Distance from the last submitted location, if there is one
                    if (lastLocation.getLatitude() != 0)
                        difference = lastLocation.distanceTo(currentLocation);

                    Map<String, String> params = new HashMap<String, String>();
                    String locationHistory = utilities.getLocationRouteHistory();

                    // farmerID comes from the bundle's FarmerDetails; the user cannot change it in
                    // this form.
                    params.put("farmerID", str_farmer_id);
                    params.put("locationHistoryString", locationHistory);
                    params.put("farmer_name", str_farmer_name);
                    params.put("address", str_address);
                    params.put("user_id", user_id);
                    params.put("category_id", str_spicial_personcate);
                    params.put("state", fld_farmer_state);
                    params.put("district", str_district);
                    params.put("taluka", str_taluka);
                    params.put("mobile_no", str_mobile_no);
                    params.put("mobile_no2", str_mobile_no2);
                    params.put("fld_total_acre", "");
                    params.put("email_id", str_email);
                    params.put("village", str_village);
                    params.put("selectedCropId",selectedCropId);
                    params.put("selectedAcers",selectedAcers);
                    params.put("selectedProductId",selectedProductId);
                    params.put("selectedIrrigationId",selectedIrrigationId);
                    params.put("currentProductUsed", currentProductUsed);
                    params.put("latitude", String.valueOf(latitud));
                    params.put("longitude", String.valueOf(longitud));
                    params.put("networkLatitude", String.valueOf(Act_Home.gpsTracker.getNetworkLatitude()));
                    params.put("networkLongitude", String.valueOf(Act_Home.gpsTracker.getNetworkLongitude()));
                    params.put("gpsLatitude", String.valueOf(Act_Home.gpsTracker.getGPSLatitude()));
                    params.put("gpsLongitude", String.valueOf(Act_Home.gpsTracker.getGPSLongitude()));
                    params.put("differenceByAndroid", String.valueOf(difference));
                    params.put("remark", str_remark);
                    return params;
                }
            };
            strReq.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ClassGlobal.getRequestQueue(getActivity()).add(strReq);
        }
    }

    /**
     * One request fills three lists: crops, irrigation types and products. Each array is parsed in
     * its own try, so a missing key or bad entry in one does not stop the others. The local dialog
     * shadows the location-wait field of the same name.
     */
    private void getCropAndIrigationDetails() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Loading please wait..");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                ClassGlobal.Base_Url + "getCropAndIrigationDetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                // The crop list is cleared before parsing. If the reply is not a JSON object,
                // crops end up empty while irrigation and products keep their earlier rows.
                arrayListCropDetails.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray cropArray = null;
                    try {
                        cropArray = jsonObject.getJSONArray("cropDetailsData");
                        for (int k = 0; k < cropArray.length(); k++) {
                            JSONObject object = cropArray.getJSONObject(k);
                            arrayListCropDetails.add(new CropDetails(
                                    object.getString("fld_crop_id"),
                                    object.getString("fld_crop_name")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    arrayListIrrigationDetails.clear();
                    JSONArray irrigationArray = null;
                    try {
                        irrigationArray = jsonObject.getJSONArray("irrigationDetailsData");
                        // The placeholder is added only after irrigationDetailsData is found, so
                        // when that key is missing the cleared list stays empty.
                        arrayListIrrigationDetails.add(new IrrigationDetails("0","Select Irrigation Type"));

                        for (int j = 0; j < irrigationArray.length(); j++) {
                            JSONObject object = irrigationArray.getJSONObject(j);
                            arrayListIrrigationDetails.add(new IrrigationDetails(
                                    object.getString("fld_id"),
                                    object.getString("fld_irrigation_name")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    arrayAdapterIrrigationDetails.notifyDataSetChanged();
                    spinner_irrigation.setAdapter(arrayAdapterIrrigationDetails);
                    // In edit mode the saved irrigation type is selected right after the rows are
                    // bound.
                    if (is_update != null && is_update.equals("yes")) {
                        setIrrigationSelected(fld_irrigation_id);
                    }
                    if (is_autoselected)
                        setIrrigationSelected(strIrrigationId);

                    arrayListproductDetails.clear();
                    JSONArray productArray = null;
                    try {
                        productArray = jsonObject.getJSONArray("productDetailsData");
                        for (int j = 0; j < productArray.length(); j++) {
                            JSONObject object = productArray.getJSONObject(j);
                            arrayListproductDetails.add(new ProductDetails(
                                    object.getString("fld_product_id"),
                                    object.getString("fld_product_name")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // In edit mode the recycler adapters are built before setProductSelected and
                // setCropSelected run. Those methods read the marks back through
                // getSparseBooleanArrayselectedItems, which returns the same arrays the marks were
                // put into. This fills both labels without opening the dialogs; products are
                // handled before crops.
                if (arrayListproductDetails.size() > 0) {
                    try {
                        if (is_update != null && is_update.equals("yes")) {
                            recyclerViewAdapterProduct = new RecyclerViewAdapterProduct(getActivity(),
                                    arrayListproductDetails, sparseBooleanArrayProduct);

                            setProductSelected(fld_product_id);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (arrayListCropDetails.size() > 0) {
                    try {
                        if (is_update != null && is_update.equals("yes")) {
                            recyclerViewAdapterCrop = new RecyclerViewAdapterCrop(getActivity(),
                                    arrayListCropDetails, sparseBooleanArrayCrop);
                            setCropSelected(fld_crop_id,fld_acre);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ClassGlobal.getRequestQueue(getActivity()).add(strReq);
    }

    /**
     * These fields are declared here but assigned in init before any use.
     */
    ArrayAdapter<IrrigationDetails> arrayAdapterIrrigationDetails;
    ArrayAdapter<ProductDetails> arrayAdapterProductDetails;
    ArrayAdapter<CropDetails> arrayAdapterCropDetails;
    /**
     * Tries the shared location helper twice, creating a new one whenever it cannot supply a fix,
     * and then falls back to the stored "currentLatitude" and "currentLongitude" strings. A stored
     * "0", or a blank value, yields 0.0.
     */
    public void getLocation() {
        if (Act_Home.getLocationUsingGoogleApi != null && Act_Home.getLocationUsingGoogleApi.canGetLocation() && Act_Home.getLocationUsingGoogleApi.getLocation() != null) {
            latitude = Act_Home.getLocationUsingGoogleApi.getLocation().getLatitude();
            longitude = Act_Home.getLocationUsingGoogleApi.getLocation().getLongitude();
        } else {
            // This replaces Act_Home's static helper, and the submit handler later calls
            // mRequestLocationUpdates on that same static helper.
            Act_Home.getLocationUsingGoogleApi = new GetLocationUsingGoogleApi(getActivity(),getActivity());
        }

        if (latitude == 0.0 || longitude == 0.0) {

            if (Act_Home.getLocationUsingGoogleApi != null && Act_Home.getLocationUsingGoogleApi.canGetLocation() && Act_Home.getLocationUsingGoogleApi.getLocation() != null) {
                latitude = Act_Home.getLocationUsingGoogleApi.getLocation().getLatitude();
                longitude = Act_Home.getLocationUsingGoogleApi.getLocation().getLongitude();
            } else {
                Act_Home.getLocationUsingGoogleApi = new GetLocationUsingGoogleApi(getActivity(),getActivity());
            }
        }
        // Fall back to the last stored coordinates
        if (latitude == 0.0 || longitude == 0.0) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("OASIS", Context.MODE_PRIVATE);
            String currentLatitude = sharedPreferences.getString("currentLatitude", "0");
            String currentLongitude = sharedPreferences.getString("currentLongitude", "0");
            latitude = currentLatitude.trim().length() > 0 ? Double.parseDouble(currentLatitude) : 0.0;
            longitude = currentLongitude.trim().length() > 0 ? Double.parseDouble(currentLongitude) : 0.0;
        }
    }
    RecyclerViewAdapterCrop recyclerViewAdapterCrop;
    /**
     * Builds a new adapter on each opening over the current sparseBooleanArrayCrop, so rows
     * toggled in the dialog change that array directly.
     */
    private void openMultySelectionDialog(final TextView tvCrop) {
        try {
            recyclerViewAdapterCrop = new RecyclerViewAdapterCrop(getActivity(),
                    arrayListCropDetails,sparseBooleanArrayCrop);

            final Dialog dialogCropList = new Dialog(getActivity());
            dialogCropList.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogCropList.setContentView(R.layout.xml_popup_spinner_multiselect);
            dialogCropList.setCanceledOnTouchOutside(false);

            RecyclerView recyclerView = dialogCropList.findViewById(R.id.rv_crop);
            TextView tv_save = dialogCropList.findViewById(R.id.tv_ok);
            TextView tv_cancel = dialogCropList.findViewById(R.id.tv_cancel);
            TextView tv_popupTitle = dialogCropList.findViewById(R.id.tv_popupTitle);

            tv_popupTitle.setText("SELECT CROP");

            // Cancel puts back the marks the dialog opened with, so they keep matching
            // selectedCropId, selectedAcers and the label, which only OK rebuilds.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sparseBooleanArrayCrop = cropMarksAtOpening;
                    dialogCropList.dismiss();
                }
            });

            tv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        String values="";
                        // Takes the adapter's marks as the field and walks them in ascending key
                        // order, since SparseBooleanArray keeps its keys sorted. For example,
                        // marks at rows 0 and 2 with acres "3" and "1.5" give the label "A (3), C
                        // (1.5)", selectedCropId "idA,idC" and selectedAcers "3,1.5". At index 0
                        // the strings are overwritten rather than appended to, so each OK starts
                        // fresh.
                        sparseBooleanArrayCrop = recyclerViewAdapterCrop.getSparseBooleanArrayselectedItems();
                        for (int h=0;h<sparseBooleanArrayCrop.size();h++){
                            int key = sparseBooleanArrayCrop.keyAt(h);
                            if (key < 0) {
                                sparseBooleanArrayCrop.delete(key);
                            } else {
                                String crop_name = arrayListCropDetails.get(key).getFld_crop_name();
                                String crop_id = arrayListCropDetails.get(key).getFld_crop_id();
                                String crop_acer = arrayListCropDetails.get(key).getAcer();
                                // A checked crop with a null acre (nothing typed and nothing
                                // saved) stops OK with a toast and leaves the dialog open. A typed
                                // value that was then cleared is "", not null, and passes.
                                if (crop_acer == null ){
                                    Toast.makeText(getActivity(), "Please Enter Valid Count ..!", Toast.LENGTH_LONG).show();
                                    return;
                                } else {
                                    if (h == 0){
                                        values += crop_name +" ("+crop_acer+")";
                                        selectedCropId = crop_id;
                                        selectedAcers = crop_acer;

                                    } else {
                                        values += ", "+crop_name +" ("+crop_acer+")";
                                        selectedCropId += ","+crop_id;
                                        selectedAcers+=","+crop_acer;
                                    }
                                }
                            }
                        }
                        try {
                            // With no marks left, the label goes back to its prompt, and the
                            // submit check then fails at "Please Select Crop".
                            if (sparseBooleanArrayCrop.size() > 0) {
                                tvCrop.setText(values);
                            } else {
                                sparseBooleanArrayCrop.clear();
                                tvCrop.setText("Select Crop *");
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        dialogCropList.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialogCropList.dismiss();
                    }
                }
            });

            // Rows are bound, and saved marks applied, only when crops have loaded. In edit mode
            // each opening marks the saved crops again and puts their saved acres back.
            if (arrayListCropDetails.size() > 0) {
                try {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(recyclerViewAdapterCrop);
                    recyclerViewAdapterCrop.notifyDataSetChanged();
                    if (is_update != null && is_update.equals("yes"))
                        setCropSelected(fld_crop_id,fld_acre);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The clone is taken after those marks are applied, so it holds exactly what the
            // dialog opened with.
            cropMarksAtOpening = sparseBooleanArrayCrop.clone();
            dialogCropList.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    RecyclerViewAdapterProduct recyclerViewAdapterProduct;
    /**
     * The TextView passed in receives the joined product names.
     */
    private void openMultySelectionDialogProduct(final TextView tvProduct) {
        try {
            // Same flow as the crop dialog, but without acres: OK joins the product names into the
            // label and the product ids into selectedProductId.
            recyclerViewAdapterProduct = new RecyclerViewAdapterProduct(getActivity(),
                    arrayListproductDetails,sparseBooleanArrayProduct);

            final Dialog dialogProductList = new Dialog(getActivity());
            dialogProductList.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogProductList.setContentView(R.layout.xml_popup_spinner_multiselect);
            dialogProductList.setCanceledOnTouchOutside(false);

            RecyclerView recyclerView = dialogProductList.findViewById(R.id.rv_crop);
            TextView tv_save = dialogProductList.findViewById(R.id.tv_ok);
            TextView tv_cancel = dialogProductList.findViewById(R.id.tv_cancel);
            TextView tv_popupTitle = dialogProductList.findViewById(R.id.tv_popupTitle);

            tv_popupTitle.setText("SELECT PRODUCT (उत्पादने)");

            // Cancel puts back the marks the dialog opened with, as for crops.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sparseBooleanArrayProduct = productMarksAtOpening;
                    dialogProductList.dismiss();
                }
            });

            tv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        String values = "";
                        // Walks the marks in ascending key order. For example, marks at rows 1 and
                        // 3 give the label "B, D" and selectedProductId "idB,idD".
                        sparseBooleanArrayProduct = recyclerViewAdapterProduct.getSparseBooleanArrayselectedItems();
                        for (int i=0;i<sparseBooleanArrayProduct.size();i++){

                            int key = sparseBooleanArrayProduct.keyAt(i);
                            if (key < 0) {
                                sparseBooleanArrayProduct.delete(key);
                            } else {
                                String product_name = arrayListproductDetails.get(key).getFld_product_name();
                                String product_id = arrayListproductDetails.get(key).getFld_product_id();
                                if (i == 0){
                                    values += product_name ;
                                    selectedProductId = product_id;
                                } else {
                                    values += ", "+product_name ;
                                    selectedProductId += ","+product_id;
                                }
                            }
                        }
                        try {
                            if (sparseBooleanArrayProduct.size() > 0) {
                                tvProduct.setText(values);
                            } else {
                                sparseBooleanArrayProduct.clear();
                                tvProduct.setText("Select Suggested Product (उत्पादने) *");
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        dialogProductList.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialogProductList.dismiss();
                    }
                }
            });

            if (arrayListproductDetails.size() > 0) {
                try {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(recyclerViewAdapterProduct);
                    recyclerViewAdapterProduct.notifyDataSetChanged();
                    if (is_update != null && is_update.equals("yes"))
                        setProductSelected(fld_product_id);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            productMarksAtOpening = sparseBooleanArrayProduct.clone();
            dialogProductList.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the non-cancelable wait dialog and schedules the fallback. Whichever runs first, a
     * receiver or the runnable, decides the outcome: a receiver removes the runnable, and the
     * runnable acts only while the dialog is still showing.
     */
    private void showDialog() {
        final Context mContext = getActivity();
        dialog = new ProgressDialog(mContext);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Getting your current location..!");
        dialog.setCancelable(false);
        dialog.show();
        // If no location update arrives in time, broadcast the best known location instead
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // If the dialog is still showing, no receiver has run yet. getLocation
                    // refreshes latitude and longitude, which are handed to
                    // utilities.broadcastLocation. When both are still 0, the request method shows
                    // the location error dialog instead of sending.
                    if(dialog!=null && dialog.isShowing()) {
                        dialog.dismiss();
                        getLocation();
                        utilities.broadcastLocation(mContext, latitude,
                                longitude);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }};
        pdCanceller = new Handler();
        // new Handler() binds to the looper of the calling thread, here the main thread. The delay
        // is locationTryTimeout * 1000, so 30 gives 30000 ms.
        pdCanceller.postDelayed(progressRunnable, locationTryTimeout*1000);
    }
    private Runnable progressRunnable;
    private Handler pdCanceller;

    /**
     * Marks the saved crops by matching ids, split on ", ", against the rows, and gives each
     * matched row the acre at the same index of farmerAcre. It then rebuilds the label and strings
     * the same way OK does. For example "7, 9" with "2, 1.5" marks the rows whose ids are 7 and 9
     * and sets selectedCropId to "7,9" and selectedAcers to "2,1.5", joined with "," rather than
     * ", ".
     */
    public void setCropSelected(String farmerCrop,String farmerAcre){
        if (farmerCrop != null){
            try {
                String[] cropIds = farmerCrop.split(", ");
                String[] farmerAcres = farmerAcre.split(", ");
                for (int i=0;i<cropIds.length;i++){
                    for (int l = 0;l<arrayListCropDetails.size();l++){
                        if (arrayListCropDetails.get(l).getFld_crop_id().equals(cropIds[i])){
                            sparseBooleanArrayCrop.put(l, true);
                            arrayListCropDetails.get(l).setAcer(farmerAcres[i]);
                        }
                    }
                }
                try {
                String values = "";
                // Reads the marks through recyclerViewAdapterCrop, so that adapter must wrap the
                // current sparseBooleanArrayCrop. If it is null, the catch ends the rebuild after
                // the marks have been placed.
                sparseBooleanArrayCrop = recyclerViewAdapterCrop.getSparseBooleanArrayselectedItems();
                for (int h=0;h<sparseBooleanArrayCrop.size();h++){
                    int key = sparseBooleanArrayCrop.keyAt(h);
                    if (key < 0) {
                        sparseBooleanArrayCrop.delete(key);
                    } else {
                        String crop_name = arrayListCropDetails.get(key).getFld_crop_name();
                        String crop_id = arrayListCropDetails.get(key).getFld_crop_id();
                        String crop_acer = arrayListCropDetails.get(key).getAcer();
                        if (crop_acer == null ){
                            Toast.makeText(getActivity(), "Please Enter Valid Count ..!", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            if (h == 0){
                                values += crop_name +" ("+crop_acer+")";
                                selectedCropId = crop_id;
                                selectedAcers = crop_acer;

                            } else {
                                values += ", "+crop_name +" ("+crop_acer+")";
                                selectedCropId += ","+crop_id;
                                selectedAcers+=","+crop_acer;
                            }
                        }
                    }
                }

                    if (sparseBooleanArrayCrop.size() > 0) {
                        tvCrop.setText(values);
                    } else {
                        sparseBooleanArrayCrop.clear();
                        tvCrop.setText("Select Crop *");
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Product ids are split on "," (for example "4,9"), unlike crops, which are split on ", ". It
     * then rebuilds the label and selectedProductId from the marks read through
     * recyclerViewAdapterProduct.
     */
    public void setProductSelected(String farmerProduct) {
        if (farmerProduct != null) {
            String values = "";
            String[] productIds = farmerProduct.split(",");
            for (int i = 0; i < productIds.length; i++) {
                for (int l = 0; l < arrayListproductDetails.size(); l++) {
                    if (arrayListproductDetails.get(l).getFld_product_id().equals(productIds[i])) {
                        sparseBooleanArrayProduct.put(l, true);
                    }
                }
            }
            try {
                sparseBooleanArrayProduct = recyclerViewAdapterProduct.getSparseBooleanArrayselectedItems();
                for (int i = 0; i < sparseBooleanArrayProduct.size(); i++) {

                    int key = sparseBooleanArrayProduct.keyAt(i);
                    if (key < 0) {
                        sparseBooleanArrayProduct.delete(key);
                    } else {
                        String product_name = arrayListproductDetails.get(key).getFld_product_name();
                        String product_id = arrayListproductDetails.get(key).getFld_product_id();
                        if (i == 0) {
                            values += product_name;
                            selectedProductId = product_id;
                        } else {
                            values += ", " + product_name;
                            selectedProductId += "," + product_id;
                        }
                    }
                }
                try {
                    if (sparseBooleanArrayProduct.size() > 0) {
                        tvProduct.setText(values);
                    } else {
                        sparseBooleanArrayProduct.clear();
                        tvProduct.setText("Select Suggested Product (उत्पादने) *");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Finds the row with the given id and stores its position as a string in selectedIrrigationId,
     * which setSelection then parses. For example, rows with ids "0", "11" and "12" and an id of
     * "12" give "2" and select position 2; the spinner listener later sets the id back to "12". If
     * no row matches, the existing value is parsed as a position.
     */
    public void setIrrigationSelected(String fld_irrigation_id) {
        if (fld_irrigation_id != null) {
            for (int i=0;i<spinner_irrigation.getAdapter().getCount();i++){
                String irrigation_id = ((IrrigationDetails) spinner_irrigation.getAdapter().getItem(i)).getFld_id();
                if (irrigation_id.equals(fld_irrigation_id)) {
                    selectedIrrigationId = String.valueOf(i);
                    break;
                }
            }
            spinner_irrigation.setSelection(Integer.parseInt(selectedIrrigationId),false);
        }
    }

    /**
     * The parameter is overwritten with each row's id, so the match is made against the field
     * fld_category_id. The selection is applied only when the adapter has that position.
     */
    public void setSpecialCategorySelected(String fld_category_id) {
        for (int i=0;i<categoryArrayList.size();i++){
            PersonCategory category = categoryArrayList.get(i);
            fld_category_id = category.getFld_category_id();
            if (this.fld_category_id.equals(fld_category_id)) {
                    if (spinner_spicial_person_cate.getAdapter().getCount() > i) {
                        spinner_spicial_person_cate.setSelection(i, false);
                    }
                }
        }
    }
    /**
     * Stops at the first match and keeps the previous position when nothing matches. The selection
     * fires the state listener, which loads districts.
     */
    public void setStateSelected(String fld_farmer_state) {
        for (int i=0;i<spinner_state_name.getAdapter().getCount();i++){
            String state_id = ((Model_Spinner_State) spinner_state_name.getAdapter().getItem(i)).getState_id();
            if (state_id.equals(fld_farmer_state)) {
                selectedStatePosition = i;
                break;
            }
        }
        spinner_state_name.setSelection(selectedStatePosition,false);
        arrayadapter_state.notifyDataSetChanged();
    }
    /**
     * Does not stop at a match, so the last matching row wins. A row is selected only when the
     * adapter has that position.
     */
    public void setDistrictSelected(String fld_farmer_district) {
        for (int i=0;i<districtList.size();i++){
            String dist_id = districtList.get(i).getDistrict_id();
            if (fld_farmer_district.equals(dist_id)) {
                if (spinner_dist_name.getAdapter().getCount() > i)
                    spinner_dist_name.setSelection(i,false);
            }
        }
    }
    /**
     * Stops at the first match, and falls back to the last stored selectedTalukaPosition when
     * nothing matches.
     */
    public void setTalukaSelected(String fld_farmer_taluka) {
        for (int i=0;i<spinner_taluka_name.getAdapter().getCount();i++){
            String taluka_id = ((Model_Spinner_Taluka) spinner_taluka_name.getAdapter().getItem(i)).getTaluka_id();
            if (taluka_id.equals(fld_farmer_taluka)) {
                selectedTalukaPosition = i;
                break;
            }
        }
        spinner_taluka_name.setSelection(selectedTalukaPosition, false);

    }

    /**
     * Holds the views of one list_item_multiple_spinner row. etAcer is used by crop rows only.
     */
    public static class RecyclerViewHolderCrop extends RecyclerView.ViewHolder {
        TextView alertTextView;
        CheckBox alertCheckbox;
        RelativeLayout rl_select_row;
        EditText etAcer;
        public RecyclerViewHolderCrop(View v) {
            super(v);
            alertTextView = v.findViewById(R.id.alertTextView);
            alertCheckbox = v.findViewById(R.id.alertCheckbox);
            rl_select_row = v.findViewById(R.id.rl_select_row);
            etAcer = v.findViewById(R.id.etAcer);
        }
    }

    /**
     * Shares both the crop list and the marks array with the fragment, so row clicks and typed
     * acres change the fragment's data directly.
     */
    public static class RecyclerViewAdapterCrop
            extends RecyclerView.Adapter<RecyclerViewHolderCrop> {

        private Context context;
        ArrayList<CropDetails> arrayListCropDetails;
        private SparseBooleanArray sparseBooleanArrayselectedItems;

        public RecyclerViewAdapterCrop(Context context, ArrayList<CropDetails>
                arrayListCropDetails, SparseBooleanArray sparseBooleanArrayselectedItems) {
            this.arrayListCropDetails = arrayListCropDetails;
            this.sparseBooleanArrayselectedItems = sparseBooleanArrayselectedItems;
            this.context = context;
        }

        @Override
        public RecyclerViewHolderCrop onCreateViewHolder(ViewGroup parent, final int viewType) {
            // create a new view
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_multiple_spinner, parent, false);
            return new RecyclerViewHolderCrop(itemView);
        }

        /**
         * Returning the position gives every row its own view type. Holders are therefore never
         * reused for another row, and the listeners attached in onBindViewHolder stay tied to the
         * row they were created for.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public SparseBooleanArray getSparseBooleanArrayselectedItems() {
            return sparseBooleanArrayselectedItems;
        }

        @Override
        public int getItemCount() {
            return arrayListCropDetails != null ? arrayListCropDetails.size() : 0;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolderCrop holder, int position) {
            holder.alertTextView.setText(arrayListCropDetails.get(position).getFld_crop_name());
            // The acre is shown only when set; otherwise the text box keeps whatever text it
            // already holds.
            if (arrayListCropDetails.get(position).getAcer() != null)
                holder.etAcer.setText(arrayListCropDetails.get(position).getAcer());

            if (sparseBooleanArrayselectedItems.get(position, false)) {
                holder.alertCheckbox.setChecked(true);
            } else {
                holder.alertCheckbox.setChecked(false);
            }
            // Each bind adds another watcher, and all of them write the same row. Typed text
            // reaches the row's CropDetails at once, whether the dialog then ends with OK or
            // Cancel.
            holder.etAcer.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    arrayListCropDetails.get(position).setAcer(holder.etAcer.getText().toString());
                }
            });

            // Unchecking deletes the key instead of storing false, so the array holds only checked
            // rows.
            holder.rl_select_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if (sparseBooleanArrayselectedItems.get(position, false)) {
                            sparseBooleanArrayselectedItems.delete(position);
                            holder.alertCheckbox.setChecked(false);
                        } else {
                            sparseBooleanArrayselectedItems.put(position, true);
                            holder.alertCheckbox.setChecked(true);
                        }
                    } catch (Exception e){ e.printStackTrace(); }
                }
            });
        }

    }

    /**
     * Uses the same row layout as crops; the product adapter hides etAcer.
     */
    public static class RecyclerViewHolderProduct extends RecyclerView.ViewHolder {
        TextView alertTextView;
        CheckBox alertCheckbox;
        RelativeLayout rl_select_row;
        EditText etAcer;
        public RecyclerViewHolderProduct(View v) {
            super(v);
            alertTextView = v.findViewById(R.id.alertTextView);
            alertCheckbox = v.findViewById(R.id.alertCheckbox);
            rl_select_row = v.findViewById(R.id.rl_select_row);
            etAcer = v.findViewById(R.id.etAcer);
        }
    }

    /**
     * Shares the product list and the marks array with the fragment, the same way the crop adapter
     * does, minus the acre field.
     */
    public static class RecyclerViewAdapterProduct
            extends RecyclerView.Adapter<RecyclerViewHolderProduct> {

        private Context context;
        ArrayList<ProductDetails> arrayListproductDetails;
        private SparseBooleanArray sparseBooleanArrayselectedItems;

        public RecyclerViewAdapterProduct(Context context, ArrayList<ProductDetails>
                arrayListproductDetails, SparseBooleanArray sparseBooleanArrayselectedItems) {
            this.arrayListproductDetails = arrayListproductDetails;
            this.sparseBooleanArrayselectedItems = sparseBooleanArrayselectedItems;
            this.context = context;
        }

        @Override
        public RecyclerViewHolderProduct onCreateViewHolder(ViewGroup parent, final int viewType) {
            // create a new view
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_multiple_spinner, parent, false);
            return new RecyclerViewHolderProduct(itemView);
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public SparseBooleanArray getSparseBooleanArrayselectedItems() {
            return sparseBooleanArrayselectedItems;
        }

        @Override
        public int getItemCount() {
            return arrayListproductDetails != null ? arrayListproductDetails.size() : 0;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolderProduct holder, int position) {
            // Products carry no acreage, so the acre box is hidden.
            holder.etAcer.setVisibility(View.GONE);
            holder.alertTextView.setText(arrayListproductDetails.get(position).getFld_product_name());

            if (sparseBooleanArrayselectedItems.get(position, false)) {
                holder.alertCheckbox.setChecked(true);
            } else {
                holder.alertCheckbox.setChecked(false);
            }

            holder.rl_select_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Same toggle as the crop rows: unchecking deletes the key, so size()
                        // counts the checked products.
                        if (sparseBooleanArrayselectedItems.get(position, false)) {
                            sparseBooleanArrayselectedItems.delete(position);
                            holder.alertCheckbox.setChecked(false);
                        } else {
                            sparseBooleanArrayselectedItems.put(position, true);
                            holder.alertCheckbox.setChecked(true);
                        }
                    } catch (Exception e){ e.printStackTrace(); }
                }
            });
        }

    }
}
