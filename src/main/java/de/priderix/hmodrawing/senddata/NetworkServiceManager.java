/*
 * Reports whether the device has an active network that is connected.
 */
package de.priderix.hmodrawing.senddata;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkServiceManager {

    private Context context;

    public NetworkServiceManager(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Having no active network at all also counts as unavailable.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
