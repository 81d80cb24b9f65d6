/*
 * Reports whether the device has a connected network right now. It asks the platform
 * ConnectivityManager through the context given at construction.
 */
package com.solmevex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Class_ConnectionDetector {

    private Context context;

    public Class_ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service there is no way to check, so the device is treated as
        // offline.
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // A null active network means none is up; a present one counts only once connected, not
        // while still connecting.
        return info != null && info.isConnected();
    }
}
