package com.solmevex;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.List;
import java.util.Locale;

/**
 * Values and helpers shared by the screens.
 */
public class ClassGlobal {

    // The backend's API base and its image base. By default they point at the backend stand-in
    // (stubs/) on this machine; tests set them to their own port.
    public static String Base_Url = "http://127.0.0.1:8080/api/";
    public static String IMAGE_URL = "http://127.0.0.1:8080/images/";

    // Act_Home's app bar, shown by each screen it hosts.
    public static LinearLayout ll_appbar;

    private static RequestQueue requestQueue;

    /** The app's one Volley queue, so its dispatcher threads start once and not per request. */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }

    /**
     * The address Geocoder gives for the point, its lines joined by ", ", or "" when there is
     * none.
     */
    public static String getGeoAddress(Context context, double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                StringBuilder lines = new StringBuilder();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if (i > 0) lines.append(", ");
                    lines.append(address.getAddressLine(i));
                }
                return lines.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
