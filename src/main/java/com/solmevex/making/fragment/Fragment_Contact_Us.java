/*
 * Shows the organization's contact page from values cached in the "OASIS" preferences: the
 * address, phone numbers and e-mails in two lists, and a map marker at the stored coordinates.
 * Tapping a number opens the dialer, and tapping an e-mail opens a send chooser. After layout, the
 * lists are resized to show every row. The MapView gets the fragment's lifecycle calls forwarded
 * and calls onMapReady once the map has loaded.
 */
package com.solmevex.making.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solmevex.ClassGlobal;
import com.solmevex.R;

import java.util.ArrayList;

public class Fragment_Contact_Us extends Fragment implements OnMapReadyCallback {

    View myview;
    MapView mapView;
    TextView tvAddress, tv_mobile1, tvMobile2, tvMobile3, tv_link1;
    ImageView iv_phone_contact;

    String organizationName;
    String organizationAddress;
    String organizationEmail;
    String organizationContact;
    String organizationLat;
    /**
     * Longitude, read from the "organizationLang" key and parsed together with organizationLat in
     * onMapReady.
     */
    String organizationLang;

    ListView lvPhoneNo, lvEmail;
    /**
     * These lists last for the fragment's life and back the adapters; the click handlers read
     * items by row position.
     */
    ArrayList<String> mylistContact = new ArrayList<String>();
    ArrayList<String> mylistEmail = new ArrayList<String>();

    /**
     * Set only once onMapReady runs.
     */
    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        myview = inflater.inflate(R.layout.xml_contact_us, container, false);
        ClassGlobal.ll_appbar.setVisibility(View.VISIBLE);
        SharedPreferences pref = getActivity().getSharedPreferences("OASIS", Context.MODE_PRIVATE);
        organizationName = pref.getString("organizationName", "");
        organizationAddress = pref.getString("organizationAddress", "");
        organizationEmail = pref.getString("organizationEmail", "");
        organizationContact = pref.getString("organizationContact", "");
        organizationLat = pref.getString("organizationLat", "");
        organizationLang = pref.getString("organizationLang", "");
        LinearLayout ll_logo = getActivity().findViewById(R.id.ll_logo);
        LinearLayout ll_menu = getActivity().findViewById(R.id.ll_menu);
        ll_menu.setVisibility(View.VISIBLE);
        ll_logo.setVisibility(View.VISIBLE);
        tvAddress = myview.findViewById(R.id.tvAddress);
        lvPhoneNo = myview.findViewById(R.id.lvPhoneNo);
        lvEmail = myview.findViewById(R.id.lvEmail);

        // Contacts and e-mails are stored as comma separated lists. The lists outlive the view, so
        // a view recreated from the back stack starts them afresh.
        mylistContact.clear();
        mylistEmail.clear();
        // split keeps spaces around entries, and an unset value gives one empty row; for example
        // "111, 222" gives "111" and " 222".
        String[] phoneNolist = organizationContact.split(",");
        for (int i = 0; i < phoneNolist.length; i++) {
            mylistContact.add(phoneNolist[i]);
        }
        String[] emailist = organizationEmail.split(",");
        for (int j = 0; j < emailist.length; j++) {
            mylistEmail.add(emailist[j]);
        }

        ArrayAdapter<String> arrayAdapterPhoneNo, arrayAdapterEmail;
        // The adapters wrap the lists directly, so row positions match the list indexes the click
        // listeners use.
        arrayAdapterPhoneNo = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mylistContact);
        arrayAdapterEmail = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mylistEmail);
        lvPhoneNo.setAdapter(arrayAdapterPhoneNo);
        lvEmail.setAdapter(arrayAdapterEmail);

        lvPhoneNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The number goes to the dialer as stored, including any spaces.
                setCallListner(mylistContact.get(position));
            }
        });


        lvEmail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                setMailListner(mylistEmail.get(position));
            }
        });

        TextView tv_logo = getActivity().findViewById(R.id.tv_logo);
        tv_logo.setText("Contact US");
        mapView = myview.findViewById(R.id.mapView);
        tvAddress.setText(organizationAddress);
        // MapView needs onCreate forwarded before use; the saved state is passed on to it.
        mapView.onCreate(savedInstanceState);
        // onMapReady runs later, once the map is ready, so the marker is placed there rather than
        // here.
        mapView.getMapAsync(this);

        // Must run after the adapters are set, otherwise it returns without resizing, and after
        // layout, when the lists have the width their rows wrap to.
        lvPhoneNo.post(new Runnable() {
            @Override
            public void run() {
                setListViewHeightBasedOnChildren(lvPhoneNo);
                setListViewHeightBasedOnChildren(lvEmail);
            }
        });

        return myview;
    }

    // Sizes the list to the sum of its rows so it does not scroll on its own
    public static void setListViewHeightBasedOnChildren(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Rows are measured at most as wide as the list, so long text wraps and adds height.
        int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row is passed back as convertView so the adapter can reuse one view for
            // every measurement.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                // Only the first pass sets layout params, since later passes get that same view
                // back when the adapter reuses it.
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: three rows of 48 px with 2 px dividers give
        // 144 + 2 × 2 = 148 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    public void setCallListner(String phoneno) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in; it needs no permission.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            // The tel: URI carries the number that the dialer fills in.
            callIntent.setData(Uri.parse("tel:" + phoneno));
            startActivity(callIntent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Unable To Call.!", Toast.LENGTH_LONG).show();
        }
    }

    public void setMailListner(String mailId) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // EXTRA_EMAIL takes an array of recipients; here it holds only the tapped address.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailId});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Enquiry");
        intent.putExtra(Intent.EXTRA_TEXT, "Email Message goes here...");
        try {
            // Lets the user pick a mail app; if starting it throws, the toast shows instead.
            startActivity(Intent.createChooser(intent, "Send Mail..."));
        } catch (Exception e) {
            Toast.makeText(getActivity(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            mMap = googleMap;
            // Empty or non-numeric coordinates throw NumberFormatException here, and the catch
            // leaves the map shown without a marker.
            LatLng organizationLocation = new LatLng(Double.parseDouble(organizationLat), Double.parseDouble(organizationLang));
            // The info window with the organization name opens at once instead of waiting for a
            // tap.
            mMap.addMarker(new MarkerOptions().position(organizationLocation).title(organizationName)).showInfoWindow();
            mMap.moveCamera(CameraUpdateFactory.newLatLng(organizationLocation));
            // Moves the camera first, then animates the zoom to level 10 around that point.
            mMap.animateCamera(CameraUpdateFactory.zoomTo(10.0f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // MapView needs each lifecycle event forwarded from the fragment.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map is destroyed with the view, since each onCreateView inflates a new MapView.
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }


}
